package cz.obrirel.torvelor.fcm

import android.content.Intent
import android.net.Uri

import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.util.TorvelorClickHandler

import notification.NotificationTarget
import cz.obrirel.cns.util.CnsUtil.getRealValue
import cz.obrirel.common.util.CommonUtil.schemed

/**
 * Use this interface on an activity responsible of handling incoming notification intents
 */
interface INotificationIntentHandler {

    /**
     * Handle notification intent
     * @param intent extras intent should not be null
     */
    fun handleNotificationIntent(intent: Intent) {

        // Each value prefers the FCM key and falls back to the pushserver key, the same order
        // TorvelorMessagingService uses when building the notification.
        val docUrl = intent.extras?.getString(TorvelorMessagingService.FCM_DOC_URL).getRealValue() ?: intent.extras?.getString(TorvelorMessagingService.PUSHSERVER_URL).getRealValue()
        val title = intent.extras?.getString(TorvelorMessagingService.FCM_MESSAGE_TITLE).getRealValue() ?: intent.extras?.getString(TorvelorMessagingService.PUSHSERVER_TITLE).getRealValue()
        // An explicit doc uid wins; otherwise one is parsed from the URL unless the URL is a
        // special-domain document.
        var docUid: String? = intent.extras?.getString(TorvelorMessagingService.FCM_DOC_UID).getRealValue()
        if (docUid == null) {
            val docUrl = docUrl?.let { if (TorvelorClickHandler.isSpecialDomainDocument(it)) null else it }
            docUid = docUrl?.let { TorvelorClickHandler.getDocUidFromUri(Uri.parse(it.schemed())) }
        }
        val sectionId = intent.extras?.getString(TorvelorMessagingService.FCM_SECTION_ID).getRealValue()
        var target: NotificationTarget
        // DETAIL needs a purely numeric uid; a non-numeric uid falls through to the section or URL
        // checks.
        if (docUid?.matches("\\d+".toRegex()) == true) {
            target = NotificationTarget.DETAIL
        } else if (sectionId != null) {
            target = NotificationTarget.SECTION
        } else if (docUrl != null) {
            // A URL only opens as a web page if its host matches or it is a special-domain
            // document; any other URL is UNKNOWN.
            target = if (TorvelorClickHandler.containsMatchingHost(docUrl)
                    || TorvelorClickHandler.isSpecialDomainDocument(docUrl)
            ) NotificationTarget.WEB_PAGE else NotificationTarget.UNKNOWN
        } else {
            target = NotificationTarget.UNKNOWN
        }

        // stats
        if (target != NotificationTarget.UNKNOWN) {
            // Clicks are counted only for targets that are acted on, so UNKNOWN clicks are not
            // recorded.
            TorvelorStatUtil.hitNotificationClick(docUrl, title, docUid)
        }

        // what action to do
        if (target == NotificationTarget.DETAIL && docUid != null) {
            onHandleDocumentDetailNotification(docUid)
        } else if (target == NotificationTarget.SECTION && sectionId != null) {
            onHandleSectionNotification(sectionId)
        } else if (target == NotificationTarget.WEB_PAGE && docUrl != null) {
            onHandleWebPageNotification(docUrl)
        }
    }

    /**
     * Handle when notification contain document detail
     * @param documentUid uid of document
     */
    fun onHandleDocumentDetailNotification(documentUid: String)

    /**
     * Handle when notification contain section id
     * @param sectionId section id
     */
    fun onHandleSectionNotification(sectionId: String)

    /**
     * Handle when notification contain web page
     * @param url url adress
     */
    fun onHandleWebPageNotification(url: String)
}
