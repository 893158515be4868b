/*
 * Turns incoming FCM messages into system notifications and reports their display.
 * onMessageReceived reads each field from its FCM data key first, then from a pushserver key, then
 * for some fields from the notification payload. It continues only if a body was found. It then
 * builds an activity PendingIntent for MainActivity that carries every data entry as an extra, and
 * can wait for Glide to load a large image. showNotification builds and posts the notification,
 * attaches a delete broadcast to TorvelorNotificationReceiver and records a show stat.
 * createNotificationChannel has to run before notifications on the configured channel id can
 * appear on Android 8 and above.
 */
package cz.obrirel.torvelor.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.util.TorvelorClickHandler
import cz.obrirel.torvelor.view.activity.MainActivity
import cz.obrirel.cns.util.CnsUtil.getRealValue
import cz.obrirel.common.util.CommonUtil.schemed

/**
 * Torvelor specific messaging service
 * Defines firebase communication with backend service
 * after onNewToken register service to handle registration
 * show notification if contains message, title, url, title
 *
 */
class TorvelorMessagingService : FirebaseMessagingService() {

    /**
     * These keys are used both on the incoming data map and on intent extras. Every data entry is
     * copied as an extra, so INotificationIntentHandler and TorvelorNotificationReceiver read the
     * same names.
     */
    companion object {

        // notification extras
        const val FCM_DOC_URL = "doc_url"
        const val FCM_MESSAGE_TITLE = "title"
        const val FCM_MESSAGE_TAG = "message_tag"
        const val FCM_IMAGE_URL = "image_url"
        const val FCM_MESSAGE = "message"
        const val FCM_SECTION_ID = "section_id"
        const val FCM_DOC_UID = "doc_uid"

        // pushserver extras
        const val PUSHSERVER_URL = "szn_url"
        /**
         * Each pushserver key is the fallback for the FCM key with the matching role: URL, title,
         * image, message tag and message.
         */
        const val PUSHSERVER_TITLE = "szn_title"
        const val PUSHSERVER_IMAGE_URL = "szn_imageURL"
        const val PUSHSERVER_MESSAGE_TAG = "szn_messageId"
        const val PUSHSERVER_MESSAGE = "szn_message"

        /**
         * Create notificaiton chanel
         * @param ctx application context
         */
        fun createNotificationChannel(ctx: Context) {
            val notificationManager = ctx.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // The same string resource names the channel in showNotification, so the channel built
            // here is the one the notifications are posted to.
            val channelId = ctx.getString(R.string.fcm_notification_channel_id)
            // check if do not already exists
            if ( notificationManager.getNotificationChannel(channelId) == null) {
                // create new chanel
                val chanel = NotificationChannel(channelId,
                        ctx.getString(R.string.fcm_notification_channel_name),
                        NotificationManager.IMPORTANCE_HIGH)

                // add sound
                val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
                // Sound, lights, vibration and visibility are applied only when the channel does
                // not exist yet. A channel that was already created keeps the settings it was
                // first given.
                chanel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes)

                // other attributes
                chanel.enableLights(true)
                chanel.enableVibration(true)
                // Public visibility lets the full notification content show on the lock screen.
                chanel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

                // create channel
                notificationManager.createNotificationChannel(chanel)
            }
        }
    }

    /**
     * Check if contains content and show notification
     */
    override fun onMessageReceived(message: RemoteMessage) {

        // message body
        val messageBody: String? = message.data[FCM_MESSAGE].getRealValue()
                ?: message.data[PUSHSERVER_MESSAGE].getRealValue() ?: message.notification?.body.getRealValue()
        // The title follows the same order as the body: FCM data key, then pushserver data key,
        // then the notification payload's title.
        val messageTitle: String? = message.data[FCM_MESSAGE_TITLE].getRealValue()
                ?: message.data[PUSHSERVER_TITLE].getRealValue() ?: message.notification?.title.getRealValue()
        val messageBigImageUrl: String? = message.data[FCM_IMAGE_URL].getRealValue()
                ?: message.data[PUSHSERVER_IMAGE_URL].getRealValue() ?: message.notification?.imageUrl.toString().getRealValue()
        val messageTag: String? = message.data[FCM_MESSAGE_TAG].getRealValue()
                ?: message.data[PUSHSERVER_MESSAGE_TAG].getRealValue() ?: message.notification?.tag.getRealValue()

        // extras
        val docUrl = message.data[FCM_DOC_URL].getRealValue() ?: message.data[PUSHSERVER_URL].getRealValue()

        // An explicit doc uid wins. Otherwise the uid is derived from the document URL, unless
        // that URL belongs to the special domain, in which case docUid stays null.
        var docUid = message.data[FCM_DOC_UID].getRealValue()
        if (docUid == null) {
            val url = docUrl?.let { if (TorvelorClickHandler.isSpecialDomainDocument(it)) null else it }
            docUid = url?.let { TorvelorClickHandler.getDocUidFromUri(Uri.parse(it.schemed())) }
        }


        // A message with no body in any of its three sources shows no notification and records no
        // stat.
        if (messageBody != null) {

            // extract data as map
            val data = message.data

            // create request code for activity (used as uid)
            val requestCode = if (messageTag != null) messageTag.hashCode() else 0

            // intent to open activity when notification is clicked
            val intent = Intent(this, MainActivity::class.java).apply {
                // The message tag becomes the intent action. Together with the URL as data, this
                // makes intents for different tags or URLs distinct PendingIntents.
                action = messageTag
                if (docUrl!= null) {
                    this.data = Uri.parse(docUrl)
                }
                // add all keys
                data.forEach {
                    // Every raw data entry is copied, so the opening activity can resolve the URL,
                    // title, uid and section with the same key fallbacks.
                    putExtra(it.key, it.value)
                }
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The request code is the tag's hash, or 0 without a tag. FLAG_CANCEL_CURRENT cancels
            // an earlier PendingIntent with the same code, action and data, so a repeated tag gets
            // fresh extras.
            val pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            // if we have an image url, using a glide to load it before adding to the notification
            var bitmap: Bitmap? = null
            val imageUrl: String? = messageBigImageUrl.getRealValue()
            if (imageUrl != null) {
                // Glide loads the image asynchronously, so on this path the notification is posted
                // from a callback after onMessageReceived has already returned.
                Glide.with(this).asBitmap()
                        .load(messageBigImageUrl)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                // send picture
                                bitmap = resource
                                // The loaded bitmap is stored before showNotification runs, so the
                                // notification gets both the large icon and the picture style.
                                showNotification(messageBody, docUrl, messageTitle, data, bitmap, messageTag, docUid, pendingIntent)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                // nothing to do here
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                // A failed load still posts the notification. bitmap is still null
                                // here, so it falls back to the text style.
                                showNotification(messageBody, docUrl, messageTitle, data, bitmap, messageTag, docUid, pendingIntent)
                            }
                        })
            } else {
                // With no usable image URL, the notification is posted right away in the text
                // style.
                showNotification(messageBody, docUrl, messageTitle, data, bitmap, messageTag, docUid, pendingIntent)
            }
        }
    }

    /**
     * When a new token is issued, enqueue the registration service
     */
    override fun onNewToken(token: String) {
        val intent = Intent(this, TorvelorRegistrationService::class.java)
        // The token parameter is not passed on, because the registration service requests the
        // current token itself.
        TorvelorRegistrationService.enqueueWork(this, intent)
    }

    /**
     * Show notification
     * @param messageBody body text body
     * @param messageTitle title text body
     * @param notificationExtras intent data
     * @param notificationTag notification tag, also used for its id
     * @param docUrl doc url
     * @param docUid doc uid
     */
    private fun showNotification(messageBody: String?,
                                 docUrl: String?,
                                 messageTitle: String?,
                                 notificationExtras: Map<String, String>,
                                 bitmap: Bitmap?,
                                 notificationTag: String?,
                                 docUid: String?,
                                 pendingIntent: PendingIntent) {
        // default sound
        val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // current time
        val timeStamp = System.currentTimeMillis()

        // channel id
		val notificationChannelId = getString(R.string.fcm_notification_channel_id)

        // build notification
        val notificationBuilder = NotificationCompat.Builder(this, notificationChannelId)
                .setWhen(timeStamp)
                .setShowWhen(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(this, R.color.color_accent))
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSound)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentIntent(pendingIntent)

        // if exits, add image
        bitmap?.let {
            // The second setStyle replaces BigTextStyle, so an expanded notification with an image
            // shows the picture instead of the long text.
            notificationBuilder
                    .setLargeIcon(bitmap)
                    .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
        }

        // intent for deletion
        // use notification tag as request code
        val deleteIntentCode = if (notificationTag != null) notificationTag.hashCode() else 0
        // The delete intent goes to TorvelorNotificationReceiver when the user dismisses the
        // notification. It carries the same URL data and extras, so the close stat can name the
        // same document.
        val deleteIntent = Intent(this, TorvelorNotificationReceiver::class.java).apply {
            // This action is the only one the receiver accepts. Any other action makes it throw.
            action = TorvelorNotificationReceiver.NOTIFICATION_CLOSE
            if (docUrl != null) {
                data = Uri.parse(docUrl)
            }

            // add all keys
            notificationExtras.forEach {
                putExtra(it.key, it.value)
            }
        }
        // This uses getBroadcast with the tag-based request code. It does not collide with the
        // activity PendingIntent, which is created with getActivity.
        val deletePendingIntent = PendingIntent.getBroadcast(this, deleteIntentCode, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        notificationBuilder.setDeleteIntent(deletePendingIntent)

        // show notification
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The tag and the tag's hash identify the notification, so a new message with the same tag
        // replaces the earlier one. A null tag gives id 0, so untagged messages replace each
        // other.
        notificationManager.notify(notificationTag, notificationTag.hashCode(), notificationBuilder.build())

        // stat
        TorvelorStatUtil.hitNotificationShow(docUrl, messageTitle, docUid)
    }
}
