package cz.obrirel.common.media.manager

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import cz.obrirel.common.R
import cz.obrirel.common.media.controls.IMediaControl
import cz.obrirel.common.media.controls.IMediaPlaybackListener
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.offline.IMediaDownload
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.offline.model.MediaDownloadWrap
import cz.obrirel.common.media.online.IOnlineHandlerCallback
import cz.obrirel.common.media.online.IOnlineMediaRequest
import cz.obrirel.common.media.online.OnlineTtsUpdateHandler
import cz.obrirel.common.tts.ITtsEnabledAdapter
import kotlin.annotation.AnnotationRetention

/**
 * Combines playback control, downloads, session token access and online handler callbacks into the
 * single surface that callers use to drive media playback.
 */
interface IMediaPlaybackManager : IMediaPlayback, IMediaDownload, IMediaSessionToken,
    IOnlineHandlerCallback {

    /**
     * The allowed values come from the companion constants; with SOURCE retention, lint checks
     * them at compile time and nothing is kept at runtime.
     */
    @IntDef(
        MEDIA_TYPE_PODCAST,
        MEDIA_TYPE_TTS,
        MEDIA_TYPE_TTS_BROADCAST
    )
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class MediaType

    /**
     * These keycodes run from 0 to 7, and DESTROY takes 0. A default or missing int extra of 0
     * therefore reads as DESTROY.
     */
    @IntDef(
        MEDIA_NOTIFICATION_KEYCODE_DESTROY,
        MEDIA_NOTIFICATION_KEYCODE_PLAY,
        MEDIA_NOTIFICATION_KEYCODE_PAUSE,
        MEDIA_NOTIFICATION_KEYCODE_SKIP_TO_PREVIOUS,
        MEDIA_NOTIFICATION_KEYCODE_SKIP_TO_NEXT,
        MEDIA_NOTIFICATION_KEYCODE_REWIND,
        MEDIA_NOTIFICATION_KEYCODE_FAST_FORWARD,
        MEDIA_NOTIFICATION_KEYCODE_SKIP_AD
    )
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class MediaNotificationAction

    /**
     * UNKNOWN is -1, so it does not clash with the positive roll positions 1 to 3.
     */
    @IntDef(
        MEDIA_AD_TYPE_UNKNOWN,
        MEDIA_AD_TYPE_PRE_ROLL,
        MEDIA_AD_TYPE_MID_ROLL,
        MEDIA_AD_TYPE_POST_ROLL
    )
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class MediaAdType

    /**
     * Creates and registers a channel for app notifications intended to be displayed whenever playback is active
     *
     * @param context Context through which to fetch the NotificationManager
     */
    fun createMediaNotificationChannelIfNeeded(context: Context)

    /**
     * Creates and registers a channel for app notifications intended to be displayed whenever online playback is active
     *
     * @param context Context through which to fetch the NotificationManager
     */
    fun createOnlineNotificationChannelIfNeeded(context: Context)
    /**
     * This is null when no playback type is known.
     */
    val playbackType: IMediaManager.PlaybackType?

    /**
     * Starts playback of the given model together with its media queue.
     *
     * @param model           Model for [IBaseMediaModel] to be played.
     * @param mediaQueue      Media queue to be used with model.
     * @param playbackContext Context of playback.
     * @param repeatQueue     True if queue should be repeated after reaching the end.
     * @param overrideStartPosition Millis time position from where the playback should be started. If not set, model.getTime() playback position will be used.
     */
    fun play(
        model: IBaseMediaModel?,
        mediaQueue: List<IBaseMediaModel>,
        playbackContext: IMediaPlaybackContext?,
        repeatQueue: Boolean,
        overrideStartPosition: Long? = null
    )

    /**
     * Sets a new media queue together with its playback context.
     *
     * @param mediaList       Media queue to be used.
     * @param playbackContext Context of playback.
     * @param repeatQueue     True if queue should be repeated after reaching the end.
     */
    fun setQueue(
        mediaList: List<IBaseMediaModel>,
        playbackContext: IMediaPlaybackContext?,
        repeatQueue: Boolean
    )

    /**
     * Sets the TTS adapter which is currently active.
     *
     * @param adapter
     */
    fun setActiveTtsAdapter(adapter: ITtsEnabledAdapter?)

    /**
     * Plays the last played article/playback from the previously stored list of IBaseMediaModel objects.
     */
    fun playLast()

    /**
     * Adds the specified model on top of the queue.
     *
     * @param model Model to be played next.
     *
     * @see MediaPlaybackManager.addToQueue
     */
    fun addToQueue(model: IBaseMediaModel?)

    /**
     * Removes the specified id media content from the queue of media contents.
     *
     * @param model Model which should be removed from the queue.
     *
     * @see MediaPlaybackManager.removeFromQueue
     */
    fun removeFromQueue(model: IBaseMediaModel?)
    /**
     * The user playlist is kept separately from the playback queue; compare addToQueue and
     * removeFromQueue.
     */
    fun addToPlaylist(model: IBaseMediaModel?)
    fun removeFromPlaylist(model: IBaseMediaModel?)
    fun deletePlaylist()
    fun deleteQueue()

    /**
     * Return next queue item. As much as possible returns the next item
     * assuming the current active playback is the first in a queue.
     *
     * @param cursor optional [IBaseMediaModel] to be taken as beginning
     * @return Item which may be played as next
     */
    fun getNextInQueue(cursor: IBaseMediaModel? = null): IBaseMediaModel?

    /**
     * Return previous queue item. As much as possible returns the next item
     * assuming the current active playback is the first in a queue.
     *
     * @param cursor optional [IBaseMediaModel] to be taken as beginning
     * @return Item which may be played as previous
     */
    fun getPreviousInQueue(cursor: IBaseMediaModel? = null): IBaseMediaModel?
    fun quickTTS(text: String?)

    /**
     * Play next item from queue
     *
     * @param cursor optional [IBaseMediaModel] to be taken as beginning
     */
    fun skipToNext(cursor: IBaseMediaModel? = null)

    /**
     * Play previous item from queue
     *
     * @param cursor optional [IBaseMediaModel] to be taken as beginning
     */
    fun skipToPrevious(cursor: IBaseMediaModel? = null)

    /**
     * Returns active playback IBaseMediaModel.
     *
     * @return Adapter which has been used to create active playback. May be null if there's no active playback being hold.
     */
    fun getActivePlayback(): IBaseMediaModel?

    /**
     * Returns last played IBaseMediaModel.
     *
     * @return Adapter which have been used to play last playback. May be null if there's no previous media played.
     */
    fun getLastPlayedMedia(): IBaseMediaModel?

    /**
     * [IMediaControl]-provided [PlaybackStateCompat].
     */
    val playbackState: PlaybackStateCompat?
    fun pause(keepInForeground: Boolean = false)

    /**
     * Bridges the parameterless pause from IMediaPlayback to the overload, and it never keeps the
     * service in foreground.
     */
    override fun pause() {
        pause(false)
    }

    /**
     * This may be null, for example when play or setQueue was given a null playback context.
     */
    fun getPlaybackContext(): IMediaPlaybackContext?

    /**
     * Checks whether playback is in preparing phase. [IMediaControl]
     */
    val isLoading: Boolean

    /**
     * Checks whether playback is paused. [IMediaControl]
     */
    val isPaused: Boolean

    /**
     * Checks whether playback is playing. [IMediaControl]
     */
    val isPlaying: Boolean

    /**
     * Checks whether playback is skipping to the next/previous item. [IMediaControl]
     */
    val isSkipping: Boolean

    /**
     * Checks whether playback is performing seeking. [IMediaControl]
     */
    val isSeeking: Boolean

    /**
     * Checks whether playback is stopped. [IMediaControl]
     */
    val isStopped: Boolean

    /**
     * Checks whether playback is playing or paused.
     */
    fun isPlayingOrPaused(): Boolean {
        // Loading is not counted here, so this is false while a model is still preparing; use
        // isPlaybackActive to include that state.
        return isPlaying || isPaused
    }

    /**
     * Checks whether playback is playing or paused. [IMediaControl]
     * with the mediaId equal to preserved.
     */
    fun isPlayingOrPaused(mediaId: String?): Boolean

    /**
     * Checks whether playback is playing, paused or loading. [IMediaControl]
     */
    fun isPlaybackActive(): Boolean {
        // Adds loading on top of isPlayingOrPaused, so it is true from preparation through to
        // pause.
        return isPlayingOrPaused() || isLoading
    }

    /**
     * Checks whether playback is in error state. [IMediaControl]
     */
    val isError: Boolean

    /**
     * Checks whether playback is playing on repeat. [MediaPlaybackManager]
     */
    val isQueuePlayingOnRepeat: Boolean

    /**
     * TTS broadcast: set whether the queue should be playing on repeat. [MediaPlaybackManager]
     *
     * @param repeatQueue If true, queue will be played on repeat mode.
     */
    fun setPlayCurrentQueueOnRepeat(repeatQueue: Boolean)

    /**
     * Returns a list of available playback speeds of [IMediaControl] to be used in Podcasts player.
     */
    fun getAvailablePlaybackSpeeds(): List<Float>
    /**
     * Only the flag is set here; removal of playlist items depends on the implementation.
     */
    fun setPlaylistAutoRemove(value: Boolean)

    /**
     * Returns currently set playback speed for [IMediaPlaybackManager].
     */
    val playbackSpeed: Float
    /**
     * Listeners are nullable throughout, and implementations have to tolerate null entries in the
     * list.
     */
    fun addListener(listener: IMediaPlaybackListener?)
    fun removeListener(listener: IMediaPlaybackListener?)
    val listeners: List<IMediaPlaybackListener?>?
    val controllers: List<IMediaControl?>?

    /**
     * Obtain and create [MediaMiniPlayer] linked to current manager.
     *
     * @param context Context of mini player view.
     * @return MiniPlayerView which is already linked to current media playback manager.
     */
    fun getLinkedMini(context: Context?): MediaMiniPlayer?
    val queue: List<IBaseMediaModel?>?
    fun clearControllers()
    /**
     * This is the user's saved playlist, kept apart from the playback queue.
     */
    fun getUserPlaylist(): List<IBaseMediaModel?>?
    fun isInUserPlaylist(media: IBaseMediaModel?): Boolean
    /**
     * Takes a nullable context, unlike the channel creation methods above.
     */
    fun recreateNotification(context: Context?)

    /**
     * @return Whether current app configuration enables only Wi-Fi media downloads.
     */
    val isDownloadWifiOnly: Boolean

    /**
     * Gets list of currently downloaded media files on the device with the given manager.
     * @return List of downloadable media on the device.
     */
    val downloadedMediaList: List<IDownloadableMediaModel>

    /**
     * Gets list of downloaded media files on the device with the given manager wrapped with the model id.
     * @return List of downloads with their model id.
     */
    val downloadsList: List<MediaDownloadWrap>
    /**
     * The positions are list indices in the list being reordered, and moving an item shifts the
     * items between the two indices.
     */
    fun changePlaylistPosition(oldPosition: Int, newPosition: Int)
    fun changeQueuePosition(oldPosition: Int, newPosition: Int)
    fun changeDownloadsPosition(oldPosition: Int, newPosition: Int)
    /**
     * The user id defaults to null.
     */
    fun notifyUserChanged(userId: String? = null)
    /**
     * The download-side setting is isDownloadWifiOnly, a separate value from this one.
     */
    fun isDataSaverEnabled(): Boolean

    /**
     * Returns [OnlineTtsUpdateHandler].
     *
     * @return
     */
    val onlineHandler: OnlineTtsUpdateHandler?

    /**
     * Starts the online playback
     */
    fun startOnline(request: IOnlineMediaRequest?)

    /**
     * Checks if online handler is active for the given article id
     *
     * @param id String of online article id
     * @return True if [OnlineTtsUpdateHandler.activeArticleId] matches the given id
     */
    fun isActiveOnline(id: String?): Boolean

    /**
     * This interface represents checkpoints for all possible errors from TTS preparation.
     */
    @IntDef(
        MEDIA_ERROR_UNKNOWN,
        MEDIA_ERROR_NETWORK,
        MEDIA_ERROR_PODCAST_NOT_AVAILABLE,
        MEDIA_ERROR_PODCAST_PLAYER,
        MEDIA_ERROR_TTS_PLAYER,
        MEDIA_ERROR_TTS_LANGUAGE_NOT_SUPPORTED,
        MEDIA_ERROR_TTS_PREPARE,
        MEDIA_ERROR_TTS_BUSY,
        MEDIA_ERROR_TTS_AUDIO_FOCUS,
        MEDIA_ERROR_LOW_VOLUME,
        MEDIA_ONLINE_REQUEST
    )
    /**
     * MEDIA_ONLINE_REQUEST has the value 10 and appears in both the playback and the download
     * error sets.
     */
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class MediaPlaybackError {
        companion object {
            /**
             * Maps a playback error code to a string resource. Any code outside the IntDef returns
             * 0, which is not a valid resource id, so callers must check for 0 before showing a
             * message.
             */
            @StringRes
            fun getErrorMessageRes(@MediaPlaybackError errorCode: Int): Int {
                @StringRes
                var errorMessageResource: Int
                // The generic message is assigned first, but the else branch overwrites it with 0,
                // so an unknown code never falls back to it.
                errorMessageResource = R.string.error_media_playback
                when (errorCode) {
                    // Unknown errors and podcast player errors share the generic playback message.
                    MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_PODCAST_PLAYER -> errorMessageResource =
                        R.string.error_media_playback
                    MEDIA_ERROR_NETWORK -> errorMessageResource = R.string.error_media_no_connection
                    MEDIA_ERROR_PODCAST_NOT_AVAILABLE -> errorMessageResource =
                        R.string.error_podcast_unavailable
                    // TTS player and TTS prepare failures show the same message.
                    MEDIA_ERROR_TTS_PLAYER, MEDIA_ERROR_TTS_PREPARE -> errorMessageResource =
                        R.string.tts_fail
                    MEDIA_ERROR_TTS_LANGUAGE_NOT_SUPPORTED -> errorMessageResource =
                        R.string.tts_fail_Lang_not_supported
                    MEDIA_ERROR_TTS_BUSY -> errorMessageResource =
                        R.string.error_tts_busy_media_playback
                    MEDIA_ERROR_TTS_AUDIO_FOCUS -> errorMessageResource =
                        R.string.error_tts_audio_focus
                    MEDIA_ERROR_LOW_VOLUME -> errorMessageResource = R.string.error_muted_audio
                    MEDIA_ONLINE_REQUEST -> errorMessageResource = R.string.error_online_request
                    else -> errorMessageResource = 0
                }
                return errorMessageResource
            }
        }
    }

    /**
     * This interface represents checkpoints for all possible errors from media download preparation.
     */
    @IntDef(
        MEDIA_DOWNLOAD_ERROR_PODCAST_SPL,
        MEDIA_DOWNLOAD_ERROR_PREPARE,
        MEDIA_DOWNLOAD_ERROR_PODCAST_FAILED,
        MEDIA_DOWNLOAD_ERROR_PODCAST_RESUME,
        MEDIA_DOWNLOAD_ERROR_NETWORK,
        MEDIA_DOWNLOAD_ERROR_UNMETERED_NETWORK_UNAVAILABLE,
        MEDIA_ONLINE_REQUEST
    )
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class MediaDownloadError {
        companion object {
            /**
             * Unmatched codes keep the initial 0, so callers must treat 0 as "no message".
             */
            fun getErrorMessageRes(@MediaDownloadError errorCode: Int): Int {
                @StringRes
                var errorMessageResource = 0
                when (errorCode) {
                    // SPL shares the value 0 with MEDIA_ERROR_UNKNOWN, so a code is only
                    // meaningful together with the error set it came from.
                    MEDIA_DOWNLOAD_ERROR_PODCAST_SPL -> errorMessageResource =
                        R.string.podcast_download_empty_spl_error
                    // Network errors and prepare errors show the same connection message.
                    MEDIA_DOWNLOAD_ERROR_NETWORK, MEDIA_DOWNLOAD_ERROR_PREPARE -> errorMessageResource =
                        R.string.media_download_connection_error
                    MEDIA_DOWNLOAD_ERROR_PODCAST_FAILED -> errorMessageResource =
                        R.string.podcast_download_error
                    MEDIA_DOWNLOAD_ERROR_PODCAST_RESUME -> errorMessageResource =
                        R.string.podcast_download_resume_error
                    MEDIA_DOWNLOAD_ERROR_UNMETERED_NETWORK_UNAVAILABLE -> errorMessageResource =
                        R.string.media_download_only_wifi_needed
                    // Value 10 does not collide with any download constant, which all fall between
                    // 0 and 5.
                    MEDIA_ONLINE_REQUEST -> errorMessageResource = R.string.error_online_request
                }
                return errorMessageResource
            }
        }
    }

    /**
     * Playback and download error codes both start at 0 and overlap, so only the annotation shows
     * which set a given int belongs to.
     */
    companion object {
        const val MEDIA_TYPE_PODCAST = 1
        const val MEDIA_TYPE_TTS = 2
        const val MEDIA_TYPE_TTS_BROADCAST = 3
        const val MEDIA_AD_TYPE_UNKNOWN = -1
        const val MEDIA_AD_TYPE_PRE_ROLL = 1
        const val MEDIA_AD_TYPE_MID_ROLL = 2
        const val MEDIA_AD_TYPE_POST_ROLL = 3

        // Keycodes for notification controls
        const val MEDIA_NOTIFICATION_KEYCODE_DESTROY = 0
        const val MEDIA_NOTIFICATION_KEYCODE_PLAY = 1
        const val MEDIA_NOTIFICATION_KEYCODE_PAUSE = 2
        const val MEDIA_NOTIFICATION_KEYCODE_SKIP_TO_PREVIOUS = 3
        const val MEDIA_NOTIFICATION_KEYCODE_SKIP_TO_NEXT = 4
        const val MEDIA_NOTIFICATION_KEYCODE_REWIND = 5
        const val MEDIA_NOTIFICATION_KEYCODE_FAST_FORWARD = 6
        const val MEDIA_NOTIFICATION_KEYCODE_SKIP_AD = 7

        // Network media playback errors
        const val MEDIA_ERROR_UNKNOWN = 0
        const val MEDIA_ERROR_NETWORK = 1
        const val MEDIA_ERROR_PODCAST_NOT_AVAILABLE = 2
        const val MEDIA_ERROR_PODCAST_PLAYER = 3
        const val MEDIA_ERROR_TTS_PLAYER = 4
        const val MEDIA_ERROR_TTS_LANGUAGE_NOT_SUPPORTED = 5
        const val MEDIA_ERROR_TTS_PREPARE = 6
        const val MEDIA_ERROR_TTS_BUSY = 7
        const val MEDIA_ERROR_TTS_AUDIO_FOCUS = 8
        const val MEDIA_ERROR_LOW_VOLUME = 9
        const val MEDIA_ONLINE_REQUEST = 10

        // Media download errors
        const val MEDIA_DOWNLOAD_ERROR_PODCAST_SPL = 0
        const val MEDIA_DOWNLOAD_ERROR_PREPARE = 1
        const val MEDIA_DOWNLOAD_ERROR_PODCAST_FAILED = 2
        const val MEDIA_DOWNLOAD_ERROR_PODCAST_RESUME = 3
        const val MEDIA_DOWNLOAD_ERROR_NETWORK = 4
        const val MEDIA_DOWNLOAD_ERROR_UNMETERED_NETWORK_UNAVAILABLE = 5
    }
}
