/*
 * Broadcast receiver that copies a "referrer" string extra into SznStats.installReferrer. Any
 * exception is caught and ignored, so a bad intent does not crash the receiver.
 */
package cz.obrirel.stats

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class InstallReferrerReceiver : BroadcastReceiver() {

	companion object {
		private const val TAG = "InstallReferrerReceiver"
	}

	override fun onReceive(context: Context, intent: Intent) {
		// If SznStats is not initialized yet, the setter does nothing, so the referrer is dropped.
		try {
			if (intent.hasExtra("referrer")) {
				intent.getStringExtra("referrer")
				?.let {
					SznStats.installReferrer = it
				}
			}
		} catch (ignore: Exception) {
		}
	}
}
