/*
 * Records that the user dismissed a notification. The delete broadcast built by
 * TorvelorMessagingService carries the original data entries as extras. onReceive rebuilds the
 * URL, title and doc uid with the same FCM-then-pushserver fallbacks, derives the uid from the URL
 * when no uid was sent, and sends a close stat.
 */
package cz.obrirel.torvelor.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri

import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.util.TorvelorClickHandler
import cz.obrirel.cns.util.CnsUtil.getRealValue
import cz.obrirel.common.util.CommonUtil.schemed

class TorvelorNotificationReceiver: BroadcastReceiver() {

    companion object {
        const val NOTIFICATION_CLOSE = "notification_close"

        fun getExtraValue(intent: Intent, key: String, fallbackKey: String): String? {
            // The primary key wins whenever it yields a value. The fallback key is read only when
            // the primary one is missing or reduced to null by getRealValue.
            return intent.extras?.getString(key).getRealValue() ?: intent.extras?.getString(fallbackKey).getRealValue()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {

        // common extras
        val docUrl = getExtraValue(intent, TorvelorMessagingService.FCM_DOC_URL, TorvelorMessagingService.PUSHSERVER_URL)
        val docTitle = getExtraValue(intent, TorvelorMessagingService.FCM_MESSAGE_TITLE, TorvelorMessagingService.PUSHSERVER_TITLE)
        var docUid = intent.extras?.getString(TorvelorMessagingService.FCM_DOC_UID).getRealValue()
        if (docUid == null) {
            val url = docUrl?.let { if (TorvelorClickHandler.isSpecialDomainDocument(it)) null else it }
            // This mirrors the derivation in TorvelorMessagingService. A URL on the special domain
            // gives no uid.
            docUid = url?.let { TorvelorClickHandler.getDocUidFromUri(Uri.parse(it.schemed())) }
        }


        // Only NOTIFICATION_CLOSE is handled. Any other action throws IllegalArgumentException
        // with the action and URL in its message.
        when(intent.action) {
            NOTIFICATION_CLOSE -> TorvelorStatUtil.hitNotificationClose(docUrl, docTitle, docUid)
            else -> throw IllegalArgumentException("Unknown notification receiver action: action=${intent.action}; url=${docUrl}")
        }
    }
}
