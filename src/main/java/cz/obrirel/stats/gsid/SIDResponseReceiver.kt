/*
 * Turns SID response broadcasts from other apps into SID objects and hands them to the callback
 * that SIDProvider supplies. Broadcasts carrying this app's own package name, or carrying an empty
 * SID, are dropped, so only foreign, non-empty SIDs reach the shared list.
 */
package cz.obrirel.stats.gsid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Broadcast receiver intercepting SIDs published by other apps
 *
 * [callback] gets invoked by this broadcast receiver to notify parent [SIDProvider] about a new
 * shared SID
 */
class SIDResponseReceiver(private val callback: (SID) -> Unit) : BroadcastReceiver() {

    companion object {
        const val LOGTAG = "SznStats:SIDResponse"
        const val ACTION_SID_RESPONSE = "cz.obrirel.stats.sid.ACTION_SID_RESPONSE_2"
        const val EXTRA_SID = "_extra_sid"
        const val EXTRA_SID_LOCAL_UPDATE_TIME = "_extra_sid_local_update_time"
        const val EXTRA_PACKAGE = "_extra_package"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (ACTION_SID_RESPONSE != intent.action) {
            return
        }
        // Check the originating package, we don't want to make this a loop!
        val pkg = intent.getStringExtra(EXTRA_PACKAGE)
        if (pkg == context.packageName) {
            return
        }
        val sid = intent.getStringExtra(EXTRA_SID)
        // A missing time extra becomes 0, which ranks this SID below any SID with a recorded time
        // when SIDProvider picks the newest.
        val lastUpdateTime = intent.getLongExtra(EXTRA_SID_LOCAL_UPDATE_TIME, 0)
        if (!sid.isNullOrEmpty()) {
            // A sender that gave no package name is recorded with an empty source.
            callback.invoke(SID(sid, lastUpdateTime, pkg ?: ""))
        }
    }
}
