/*
 * Answers other apps' SID requests by publishing this app's current SID from SznStats. It does
 * nothing when that SID is empty or when reading it throws. The reply is a broadcast that each
 * SIDProvider's response receiver collects.
 */
package cz.obrirel.stats.gsid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cz.obrirel.stats.SznStats

class SIDRequestReceiver : BroadcastReceiver() {

    companion object {
        private const val LOGTAG = "SznStats:SIDRequest"
        const val ACTION_SID_REQUEST = "cz.obrirel.stats.sid.ACTION_SID_REQUEST_2"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (ACTION_SID_REQUEST != intent.action) {
            return
        }
        try {
            val response = SznStats.getSid()
            if (!response.isEmpty) {
                SIDProvider.publishSid(context, response)
            }
        } catch (e: Exception) {
            // ignored, no SID is published then
        }
    }
}
