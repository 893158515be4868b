package cz.obrirel.common.media.service

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.media.MediaErrorToastRunnable
import cz.obrirel.common.media.manager.IMediaManagerListener
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.common.util.CnsPrefs
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This class represents screen with handling behavior of the media service.
 */
abstract class MediaServiceHandlingScreen : AppCompatActivity(), IMediaServiceHandlingScreen {

    /*
     * Fields
     */

    /**
     * Container for all currently used listeners, that are used for observing media events.
     *
     * Make sure you eventually remove any items from this set via [removeMediaManagerListener].
     */
    override var mediaManagerListeners = WeakHashMap<IMediaManagerListener, Any?>()

    /**
     * Lazy delegate that is being used for creating new service connection if needed.
     */
    override val serviceConnection: MediaServiceConnection by lazy { MediaServiceConnection(this) }

    override val mediaBindingActivity: Activity
        get() = this

    /**
     * The flag that is used to postpone action from the notification intent until the service
     * manager is available and ready for playback operations.
     */
    private var pendingHandleFromNotificationIntent: AtomicBoolean = AtomicBoolean(false)

    /**
     * The origin identification of the intent that was received from the notification launch action.
     */
    private var pendingHandleFromNotificationIntentOrigin: String? = null

    /**
     * The online track ID identification of the intent that was received from the notification
     * launch action.
     */
    private var pendingHandleFromNotificationIntentOnlineId: Long? = null

    /**
     * Additional unique identification the intent that was received from the notification launch
     * action. This is to distinguish between duplicated intents that should be ignored.
     */
    private var pendingHandleFromNotificationIntentUniqueId: String? = null

    fun checkForMediaNotificationIntent(intent: Intent?) {
        try {
            val intentOrigin = intent?.getStringExtra("cz.obrirel.common.media.action.ACTIVITY_LAUNCH")
            val uniqueIntentId = intent?.getStringExtra("cz.obrirel.common.media.action.INTENT_ID")
            intentOrigin
                    ?.let {
                        when (it) {

                            "TTS_ACTIVITY", "PODCAST_ACTIVITY" ->
                                if (mediaPlaybackManager == null) storePendingNotificationIntent(intent)
                                else handleMediaNotificationIntentData(intentOrigin, null, uniqueIntentId)

                            "ONLINE_TTS_ACTIVITY" ->
                                if (mediaPlaybackManager == null) storePendingNotificationIntent(intent)
                                else {
                                    // The intent is non-null here because intentOrigin came from
                                    // it. The extra defaults to -1, which is mapped to null so "no
                                    // online ID" is never passed on as -1.
                                    val onlineTrackId: Long? = intent!!.getLongExtra("cz.obrirel.common.media.action.ONLINE_ID", -1)
                                            .run { takeIf { it != -1L } }
                                    handleMediaNotificationIntentData(intentOrigin, onlineTrackId, uniqueIntentId)
                                }

                            else -> {
                                /* Unknown origin, no action */
                            }
                        }
                    }
        } catch (ex: android.os.BadParcelableException) {
            ex.printStackTrace()
        }
    }

    /**
     * Override to react to a notification launch; origin is the launch extra and onlineId is null
     * when the intent carried none.
     */
    open fun handleMediaNotificationIntent(origin: String?,
                                           onlineId: Long? = null) {
        /* no op */
    }

    override fun onMediaAdClickPerformed(ad: IMediaAdModel) {
        // Playback is paused before leaving for the ad page.
        mediaPlaybackManager?.pause()
        // A null adURL leaves nothing to open, so nothing is started.
        val adUrl = ad.adURL?.trim() ?: return
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(adUrl)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addCategory(Intent.CATEGORY_BROWSABLE)
        }

        // Starting the intent only when some activity resolves it avoids an
        // ActivityNotFoundException when no browser is installed.
        if (browserIntent.resolveActivity(packageManager) != null) {
            startActivity(browserIntent)
        }
    }

    /**
     * Stores the data of the notification intent, to be handled once the media playback manager
     * is ready.
     */
    fun storePendingNotificationIntent(intent: Intent?) {
        // Only the most recent intent is kept; a second one arriving before the manager is ready
        // overwrites the first.
        pendingHandleFromNotificationIntent.set(true)
        pendingHandleFromNotificationIntentOrigin = intent?.getStringExtra("cz.obrirel.common.media.action.ACTIVITY_LAUNCH")
        // Same -1 to null mapping as in checkForMediaNotificationIntent, so a replayed intent
        // carries the same online ID as a direct one.
        pendingHandleFromNotificationIntentOnlineId = intent?.getLongExtra("cz.obrirel.common.media.action.ONLINE_ID", -1)
                .run { takeIf { it != -1L } }
        pendingHandleFromNotificationIntentUniqueId = intent?.getStringExtra("cz.obrirel.common.media.action.INTENT_ID")
    }

    /**
     * Handles data from incoming notification intent.
     *
     * The data are handled only if the unique intent id does not match the last handled one.
     * The handled id is stored and the associated notification recreated.
     *
     * @see handleMediaNotificationIntent
     */
    fun handleMediaNotificationIntentData(intentOrigin: String?,
                                          onlineTrackId: Long? = null,
                                          uniqueIntentId: String? = null) {
        val sp = CnsPrefs.getInstance(this)
        // An empty or missing unique id bypasses deduplication, so such intents are handled every
        // time they arrive; only a non-empty id equal to the stored one is skipped.
        if (uniqueIntentId == null
                || uniqueIntentId.isEmpty()
                || uniqueIntentId != sp["last_handled_media_notification_intent", ""]) {

            handleMediaNotificationIntent(intentOrigin, onlineTrackId)

            // The id is stored only after the handler ran, so a repeated delivery of the same
            // intent (for example after recreation of the activity) is ignored from then on.
            if (uniqueIntentId != null) {
                CnsPrefs.getInstance(this).put("last_handled_media_notification_intent", uniqueIntentId)

                /* Force recreating the notification. */
                mediaPlaybackManager?.recreateNotification(this)
            }
        }
    }


    /*
     * Activity lifecycle
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init runs before the intent check, which reads mediaPlaybackManager to decide between
        // handling and parking the intent.
        init(this)
        checkForMediaNotificationIntent(this.intent)
    }


    /*
     * Media PlaybackManager listener implementation
     */

    override fun onMediaManagerReady(mediaManager: IMediaPlaybackManager) {
        /*
         * In case that handling notification intent action came before the media service playback
         * manager reference was known, delay it until the manager is ready for playback operations.
         */
        if (pendingHandleFromNotificationIntent.get()) {
            handleMediaNotificationIntentData(
                    pendingHandleFromNotificationIntentOrigin,
                    pendingHandleFromNotificationIntentOnlineId,
                    pendingHandleFromNotificationIntentUniqueId)
            // The pending state is cleared after handling, so a later onMediaManagerReady call
            // never replays the same intent twice.
            pendingHandleFromNotificationIntent.set(false)
            pendingHandleFromNotificationIntentOrigin = null
            pendingHandleFromNotificationIntentOnlineId = null
            pendingHandleFromNotificationIntentUniqueId = null
        }
    }

    override fun onMediaDownloadError(errorCode: Int) {
        // Listener callbacks may come from a non-main thread; toasts are posted to the main looper
        // so they are shown on the UI thread.
        Handler(Looper.getMainLooper()).post(MediaErrorToastRunnable(this, errorCode, 1))
    }

    override fun onMediaPlaybackError(errorCode : Int) {
        Handler(Looper.getMainLooper()).post(MediaErrorToastRunnable(this, errorCode, 0))
    }


    override fun onShowMediaToast(text: String) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        }
    }


    /*
     * Companion
     */

    companion object {

        const val NO_FLAGS = 0b00000000
    }
}
