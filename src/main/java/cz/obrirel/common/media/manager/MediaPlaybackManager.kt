/*
 * Coordinates both players through one shared set of state. play stores the queue, then
 * startPlayback picks the player by model type, stops the other one if it was active, and starts
 * the model. The players answer through IMediaManagerCallback; those callbacks set state, inform
 * the listeners, rebuild the notification and push a fresh PlaybackStateCompat to the session.
 * Queue, playlist and download edits change the in-memory lists and are mirrored to their
 * persistence managers, while session-queue rebuilds run on the initializer's scope. Live articles
 * run alongside through an OnlineTtsUpdateHandler whose events come back here. Listeners are held
 * weakly, so a collected control drops out without removeListener.
 */
package cz.obrirel.common.media.manager

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import app.playback.CurrentPlaylistLoader
import app.playback.MediaIdMatcher
import app.playback.MediaMetadataLoader
import app.playback.OnlineNotificationFinisher
import app.playback.OnlineNotificationUpdater
import app.playback.PlaybackControllerTask
import app.playback.PlaybackInitTask
import app.playback.PlaylistLoader
import app.playback.PodcastStartCoroutine
import app.playback.QueueItemsBuilder
import app.playback.QueueLoader
import cz.obrirel.common.R
import cz.obrirel.common.media.MediaConstants
import cz.obrirel.common.media.browsing.MediaBrowsingDataProvider
import cz.obrirel.common.media.controls.IMediaControl
import cz.obrirel.common.media.controls.IMediaPlaybackListener
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.media.manager.IMediaPlaybackManager.Companion.MEDIA_NOTIFICATION_KEYCODE_DESTROY
import cz.obrirel.common.media.manager.IMediaPlaybackManager.Companion.MEDIA_NOTIFICATION_KEYCODE_PAUSE
import cz.obrirel.common.media.manager.IMediaPlaybackManager.Companion.MEDIA_NOTIFICATION_KEYCODE_PLAY
import cz.obrirel.common.media.manager.IMediaPlaybackManager.Companion.MEDIA_NOTIFICATION_KEYCODE_SKIP_TO_NEXT
import cz.obrirel.common.media.manager.IMediaPlaybackManager.Companion.MEDIA_NOTIFICATION_KEYCODE_SKIP_TO_PREVIOUS
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.offline.IMediaDownloadCallback
import cz.obrirel.common.media.offline.IMediaDownloadState
import cz.obrirel.common.media.offline.MediaDownloadsManager
import cz.obrirel.common.media.offline.MediaPlaylistManager
import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.offline.MediaQueueManager
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.offline.model.MediaDownloadWrap
import cz.obrirel.common.media.online.IOnlineMediaModel
import cz.obrirel.common.media.online.IOnlineMediaRequest
import cz.obrirel.common.media.online.OnlineTtsUpdateHandler
import cz.obrirel.common.media.podcast.PodcastPlaybackManager
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.media.service.MediaService
import cz.obrirel.common.media.tts.TtsPlaybackManager
import cz.obrirel.common.media.tts.model.TtsMediaModel
import cz.obrirel.common.media.util.MediaPlaybackSpeed
import cz.obrirel.common.tts.ITtsEnabledAdapter
import cz.obrirel.common.util.MediaPrefs
import cz.obrirel.common.video.IVideoHandler
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

/**
 * The one playback manager of the app, created by MediaService. It keeps the queue, the user
 * playlist and the downloads, picks the player for each model (TtsPlaybackManager for articles,
 * PodcastPlaybackManager for episodes), reports the player's events to the registered listeners and
 * controls, and keeps the media session and the playback notification up to date.
 */
class MediaPlaybackManager(val initializer: IMediaPlaybackManagerInitializer) : IMediaPlaybackManager,
    IMediaManagerCallback, IMediaDownloadCallback {

    val context: Context = initializer.context
    /**
     * Main-thread handler; controller tasks are posted here so they run on the UI thread whatever
     * thread the caller is on.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Coroutine scope supplied by the initializer; the loaders, metadata updates and session-queue
     * builds are launched in it.
     */
    private val scope = initializer.scope
    private val prefs = MediaPrefs.getInstance(context)

    val playlistManager = MediaPlaylistManager.getInstance(context)
    val queueManager = MediaQueueManager.getInstance(context)
    val downloadsManager = MediaDownloadsManager.getInstance(context)
    val userProgressManager = MediaProgressManager.getInstance(context)

    private val ttsManager = TtsPlaybackManager(initializer)
    private val podcastManager = PodcastPlaybackManager(initializer)
    /**
     * The player in use: null before the first play and after release. The getters that delegate
     * to it return 0, false or empty while it is null.
     */
    private var activeManager: IMediaManager? = null

    /** Serialises the rebuilds of the media session queue. */
    val queueSemaphore = Semaphore(1)
    /**
     * The latest artwork, kept so that a notification rebuilt without new artwork keeps its large
     * icon.
     */
    val currentArtwork = AtomicReference<Bitmap?>()
    /**
     * Held weakly so a closed video screen is not kept alive.
     */
    var videoHandlerRef: WeakReference<IVideoHandler?> = WeakReference(null)
    private var handlingScreenRef: WeakReference<IMediaServiceHandlingScreen?> = WeakReference(null)

    /** The played queue; the models are played in this order. */
    val mediaQueue: MutableList<IBaseMediaModel> = Collections.synchronizedList(mutableListOf())
    /**
     * The model last started. stop does not clear it, so getLastPlayedMedia and
     * recreateNotification still find it.
     */
    var currentMedia: IBaseMediaModel? = null
    var currentPlaylistMedia: MutableList<IBaseMediaModel> = mutableListOf()
    var recentMedia: MutableList<IBaseMediaModel> = mutableListOf()
    /**
     * Downloads in display order; changeDownloadsPosition reorders them and saves the new order.
     */
    var downloadWraps: MutableList<MediaDownloadWrap> = mutableListOf()
    /**
     * Starts as NONE, but setQueue may store null, which updateSessionQueue treats as NONE.
     */
    private var currentContext: IMediaPlaybackContext? = MediaPlaybackContext.NONE
    private var repeatQueue = false
    /**
     * Read from preferences once; setPlaylistAutoRemove updates both the field and the preference.
     */
    private var playlistAutoRemove = prefs.isPlaylistAutoRemove()
    /**
     * A single PlaybackStateCompat state code read by every is... getter and by the session state.
     * The start, skip and stop paths set it, and so do the player callbacks.
     */
    private var state = PlaybackStateCompat.STATE_NONE
    private var errorCode = 0
    /**
     * Initial speed from preferences; every session state reports it.
     */
    private var speed = prefs.getPlaybackSpeed()

    /**
     * A WeakHashMap used as a weak set: the listeners are the keys and every value is null.
     */
    private val listenerMap = WeakHashMap<IMediaPlaybackListener, Any?>()

    /**
     * Drives a live article's updates; startOnline replaces it and stop drops it.
     */
    override var onlineHandler: OnlineTtsUpdateHandler? = null
        private set

    init {
        // Registers as the callback of both players and as the podcast player's download listener
        // before any saved data loads.
        ttsManager.addListener(this)
        podcastManager.addListener(this)
        podcastManager.addDownloadListener(this)
        createMediaNotificationChannelIfNeeded(context)
        // The last played model, the recent queue, the downloads (unfinished ones go on) and the
        // playlist are loaded once; later changes are made here too.
        scope.launch {
            // Queue first, then the playlist, both in one coroutine so they load in that order.
            QueueLoader(this@MediaPlaybackManager).load()
            CurrentPlaylistLoader(this@MediaPlaybackManager).load()
        }
    }

    /**
     * Podcast episodes go to the podcast player; every other model goes to the TTS player.
     */
    private fun managerFor(model: IBaseMediaModel): IMediaManager =
        if (model is PodcastEpisodeModel) podcastManager else ttsManager

    /* Playback */

    override val playbackType: IMediaManager.PlaybackType?
        get() = activeManager?.playbackType

    override fun play(
        model: IBaseMediaModel?,
        mediaQueue: List<IBaseMediaModel>,
        playbackContext: IMediaPlaybackContext?,
        repeatQueue: Boolean,
        overrideStartPosition: Long?
    ) {
        // An empty queue with a model becomes a one-item queue, so next and previous can find the
        // model. For example, play(x, []) leaves the queue as [x].
        setQueue(if (mediaQueue.isEmpty() && model != null) listOf(model) else mediaQueue, playbackContext, repeatQueue)
        // A null model only replaces the queue and starts nothing.
        model?.let { startPlayback(it, overrideStartPosition) }
    }

    override fun play(model: IBaseMediaModel) {
        // Single-model play keeps the current context and turns repeat off.
        play(model, listOf(model), currentContext, false)
    }

    /**
     * Stops the other player when the model needs another one, then starts the model. A podcast
     * starts from the given position, else from the user's stored progress.
     */
    fun startPlayback(model: IBaseMediaModel, startPosition: Long?) {
        val manager = managerFor(model)
        // Only a different player is stopped; playing one podcast after another leaves it to the
        // podcast player to replace its own model.
        activeManager?.takeIf { it !== manager }?.stop()
        activeManager = manager
        currentMedia = model
        // CONNECTING lasts until onStarted sets PLAYING, so isLoading reads true in the meantime.
        state = PlaybackStateCompat.STATE_CONNECTING
        // Saved before playback begins, so playLast can offer the model again even if starting
        // fails.
        queueManager.setLastPlayedMedia(model)
        PlaybackInitTask(this, model, 0).run()
        // Metadata goes out at once with duration 0 and no artwork; onStarted republishes it with
        // the real duration and the artwork.
        updateMetadata(model, 0, false, false, false)
        if (manager === podcastManager) {
            // The podcast player is started inside a coroutine on the scope, while the TTS player
            // starts synchronously below.
            scope.launch { PodcastStartCoroutine(startPosition, this@MediaPlaybackManager, model, podcastManager)() }
        } else {
            manager.play(model)
        }
        // Posted, so the controller task runs on the main thread after this call returns.
        handler.post(PlaybackControllerTask(this, 0))
    }

    /** Publishes the model's metadata (and artwork) to the media session; it loads off the main thread. */
    private fun updateMetadata(model: IBaseMediaModel, duration: Long, isAdvertisement: Boolean, onlyFromCache: Boolean, loadArtwork: Boolean) {
        scope.launch { MediaMetadataLoader(this@MediaPlaybackManager, model, duration, isAdvertisement, onlyFromCache, loadArtwork).load() }
    }

    override fun setQueue(mediaList: List<IBaseMediaModel>, playbackContext: IMediaPlaybackContext?, repeatQueue: Boolean) {
        // Cleared and refilled under the list's lock so no reader ever sees a half-built queue.
        synchronized(mediaQueue) {
            mediaQueue.clear()
            mediaQueue.addAll(mediaList)
        }
        currentContext = playbackContext
        this.repeatQueue = repeatQueue
        // The persisted copy is kept in step with the in-memory queue.
        queueManager.setQueue(mediaList)
        updateSessionQueue()
    }

    private fun updateSessionQueue() {
        // A snapshot is taken before launching, so the build works on a fixed list even if the
        // queue changes meanwhile.
        val items = mediaQueue.toList()
        val playbackContext = currentContext ?: MediaPlaybackContext.NONE
        // The build is launched, not awaited; the method returns before the session queue changes.
        scope.launch { QueueItemsBuilder(this@MediaPlaybackManager, items, playbackContext).run() }
    }

    override fun setActiveTtsAdapter(adapter: ITtsEnabledAdapter?) {
        ttsManager.setTtsAdapter(adapter)
    }

    override fun playLast() {
        scope.launch {
            // With no saved last model, nothing happens.
            val last = queueManager.getLastPlayedMedia()?.media ?: return@launch
            val queue = queueManager.getQueue().map { it.media }
            // play changes main-thread state and the session, so it is called on the main
            // dispatcher.
            withContext(Dispatchers.Main) {
                play(last, queue, MediaPlaybackContext.RECENTLY_PLAYED, false)
            }
        }
    }

    override fun addToQueue(model: IBaseMediaModel?) {
        model ?: return
        // Any earlier copy is removed first, so adding the same model again moves it instead of
        // duplicating it.
        mediaQueue.removeAll(MediaIdMatcher(model, 0))
        // The model is played next: right after the active one.
        val index = currentMedia?.let { mediaQueue.indexOfFirst(MediaIdMatcher(it, 0)) } ?: -1
        // With no current model, or one that is not queued, index is -1 and the model goes to the
        // front. Queue [a,b] with b current gives [a,b,m]; with nothing current it gives [m,a,b].
        mediaQueue.add(index + 1, model)
        // The whole queue is saved again, since the positions shifted.
        queueManager.setQueue(mediaQueue.toList())
        updateSessionQueue()
    }

    override fun removeFromQueue(model: IBaseMediaModel?) {
        model ?: return
        // Removes every entry that MediaIdMatcher accepts for the model, not only the first.
        mediaQueue.removeAll(MediaIdMatcher(model, 0))
        queueManager.deleteFromQueue(model)
        updateSessionQueue()
    }

    override fun addToPlaylist(model: IBaseMediaModel?) {
        model ?: return
        // A model already in the playlist is not added twice.
        if (isInUserPlaylist(model)) return
        currentPlaylistMedia.add(model)
        playlistManager.addToCurrentUsersPlaylist(model)
        // updateOfflineStatus is a suspending call, so it runs on the scope.
        scope.launch { updateOfflineStatus(model) }
    }

    override fun removeFromPlaylist(model: IBaseMediaModel?) {
        model ?: return
        // As with the queue, every matching entry is removed.
        currentPlaylistMedia.removeAll(MediaIdMatcher(model, 0))
        playlistManager.deleteFromCurrentUsersPlaylist(model)
        scope.launch { updateOfflineStatus(model) }
    }

    override fun deletePlaylist() {
        currentPlaylistMedia.clear()
        playlistManager.deleteCurrentUsersPlaylist()
    }

    override fun deleteQueue() {
        mediaQueue.clear()
        queueManager.deleteQueue()
        updateSessionQueue()
    }

    /** Tells the controls whether the model is in the user's playlist. */
    fun notifyOfflineStatus(model: IBaseMediaModel, isInPlaylist: Boolean) {
        // With auto-remove on, a model that is not in the playlist posts no controller task.
        if (playlistAutoRemove && !isInPlaylist) return
        handler.post(PlaybackControllerTask(this, 1))
    }

    override fun getNextInQueue(cursor: IBaseMediaModel?): IBaseMediaModel? {
        // With no cursor and nothing current, the head of the queue is returned.
        val from = cursor ?: currentMedia ?: return mediaQueue.firstOrNull()
        val index = mediaQueue.indexOfFirst(MediaIdMatcher(from, 0))
        // An unknown cursor gives index -1, so the head is returned. In [a,b,c], cursor b gives c,
        // cursor c gives a on repeat and null otherwise, and an unknown cursor gives a.
        return mediaQueue.getOrNull(index + 1) ?: if (repeatQueue) mediaQueue.firstOrNull() else null
    }

    override fun getPreviousInQueue(cursor: IBaseMediaModel?): IBaseMediaModel? {
        val from = cursor ?: currentMedia ?: return null
        val index = mediaQueue.indexOfFirst(MediaIdMatcher(from, 0))
        // Unlike getNextInQueue, an unknown cursor gives null here.
        if (index < 0) return null
        // The head wraps to the last item only on repeat: in [a,b,c], cursor a gives c, or null
        // without repeat.
        return mediaQueue.getOrNull(index - 1) ?: if (repeatQueue) mediaQueue.lastOrNull() else null
    }

    override fun quickTTS(text: String?) {
        text ?: return
        // The id comes from the text's hash, so the same text always gives the same id; the other
        // fields are left null.
        val model = TtsMediaModel("quick_tts_${text.hashCode()}", null, null, null, null, text)
        play(model, listOf(model), MediaPlaybackContext.NONE, false)
    }

    override fun skipToNext(cursor: IBaseMediaModel?) {
        val next = getNextInQueue(cursor)
        if (next != null) {
            // The skipping state shows until the new model starts.
            state = PlaybackStateCompat.STATE_SKIPPING_TO_NEXT
            startPlayback(next, null)
        } else {
            // At the end of a queue that does not repeat, skipping stops playback.
            stop()
        }
    }

    /** Plays the queued model whose session queue id is [queueId]; an id not in the queue does nothing. */
    fun skipToQueueItem(queueId: Long) {
        // Searches under the list's lock, recomputing each item's queue id from its media id.
        val model = synchronized(mediaQueue) { mediaQueue.firstOrNull { getMediaSessionQueueId(this, it) == queueId } } ?: return
        startPlayback(model, null)
    }

    override fun skipToPrevious(cursor: IBaseMediaModel?) {
        // With no previous item the current model starts again; with neither, nothing happens.
        val previous = getPreviousInQueue(cursor) ?: currentMedia ?: return
        state = PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS
        startPlayback(previous, null)
    }

    override fun getActivePlayback(): IBaseMediaModel? = activeManager?.playbackModel

    override fun getLastPlayedMedia(): IBaseMediaModel? = currentMedia

    override fun pause(keepInForeground: Boolean) {
        // Only the player is paused here; state changes when its onPaused callback arrives.
        activeManager?.pause()
    }

    override fun resume() {
        val manager = activeManager
        // With no player, or a player holding no model, a controller task is posted instead of
        // resuming.
        if (manager == null || manager.playbackModel == null) {
            handler.post(PlaybackControllerTask(this, 2))
        } else {
            manager.resume()
        }
    }

    override fun stop() {
        // The player and any live-article handler stop first; the listeners, the session and then
        // the initializer learn of it.
        activeManager?.stop()
        onlineHandler?.stop()
        onlineHandler = null
        state = PlaybackStateCompat.STATE_STOPPED
        listeners.forEach { it?.onStopPlayback() }
        updatePlaybackState()
        // Called last, once the session already holds STOPPED.
        initializer.onStopPlayback(true)
    }

    override fun release() {
        // The listeners are removed before releasing, so callbacks fired during release do not
        // reach this manager.
        ttsManager.removeListener(this)
        podcastManager.removeListener(this)
        ttsManager.release()
        podcastManager.release()
        activeManager = null
    }

    override fun seekTo(newPositionMs: Long) {
        activeManager?.seekTo(newPositionMs)
        // Listeners are told at once; the player's own onSeek callback later sets the buffering or
        // playing state.
        listeners.forEach { it?.onSeek(newPositionMs) }
    }

    override fun fastForward() {
        activeManager?.fastForward()
        listeners.forEach { it?.onFastForward() }
    }

    override fun rewind() {
        activeManager?.rewind()
        listeners.forEach { it?.onRewind() }
    }

    override fun skipAd() {
        activeManager?.skipAd()
    }

    override fun clickAd() {
        activeManager?.clickAd()
    }

    override fun setPlaybackSpeed(speed: Float) {
        // Saved and applied to both players, so switching players keeps the speed.
        this.speed = speed
        prefs.savePlaybackSpeed(speed)
        ttsManager.setPlaybackSpeed(speed)
        podcastManager.setPlaybackSpeed(speed)
    }

    override val playbackSpeed: Float
        get() = speed

    /**
     * Every MediaPlaybackSpeed value, in declaration order.
     */
    override fun getAvailablePlaybackSpeeds(): List<Float> = MediaPlaybackSpeed.values().map { it.value }

    override fun toggleDataSaver(dataSaverOn: Boolean) {
        prefs.saveDataSaver(dataSaverOn)
        // Only the podcast player takes the data saver.
        podcastManager.toggleDataSaver(dataSaverOn)
    }

    override fun isDataSaverEnabled(): Boolean = prefs.isDataSaverEnabled()

    override fun setMediaHandlingScreen(handlingScreen: IMediaServiceHandlingScreen) {
        // Kept weakly for reporting download and playback errors; both players also get the
        // screen.
        handlingScreenRef = WeakReference(handlingScreen)
        ttsManager.setMediaHandlingScreen(handlingScreen)
        podcastManager.setMediaHandlingScreen(handlingScreen)
    }

    override fun setVideoHandlingScreen(handlingScreen: IVideoHandler) {
        videoHandlerRef = WeakReference(handlingScreen)
    }

    override fun getPlaybackContext(): IMediaPlaybackContext? = currentContext

    fun setPlaybackContext(playbackContext: IMediaPlaybackContext?) {
        // Only the field changes; the session queue is not rebuilt here.
        currentContext = playbackContext
    }

    /** The app's browsing data provider picks the image of a model (for the session and notification). */
    fun getImageUrlResolver(): MediaBrowsingDataProvider = initializer.mediaDataProvider!!

    /** The app's browsing data provider is told when the played queue has ended. */
    fun queueListener(): MediaBrowsingDataProvider = initializer.mediaDataProvider!!

    /** The ongoing notification of a live article. */
    fun createOnlineInfoNotification(model: IOnlineMediaModel): NotificationCompat.Builder =
        createOnlineInfoNotification(this, model)

    /**
     * Each of these reads the active player and gives false, null, 0 or empty when there is none.
     */
    override val isPlayingAd: Boolean get() = activeManager?.isPlayingAd == true
    override val adModel: IMediaAdModel? get() = activeManager?.getAdModel()
    override val position: Long get() = activeManager?.getPosition() ?: 0L
    override val bufferedPosition: Long get() = activeManager?.getBufferedPosition() ?: 0L
    override val duration: Long get() = activeManager?.getDuration() ?: 0L
    override val isCasting: Boolean get() = activeManager?.isCasting == true
    override val ads: Collection<IMediaAdModel> get() = activeManager?.getAds() ?: emptyList()
    override val adsStartPositionsMs: LongArray get() = activeManager?.getAdsStartPositionsMs() ?: LongArray(0)

    /**
     * Derived from the shared state code only, not from the player.
     */
    override val isLoading: Boolean
        get() = state == PlaybackStateCompat.STATE_CONNECTING || state == PlaybackStateCompat.STATE_BUFFERING
    override val isPaused: Boolean get() = state == PlaybackStateCompat.STATE_PAUSED
    override val isPlaying: Boolean get() = state == PlaybackStateCompat.STATE_PLAYING
    override val isSkipping: Boolean
        get() = state == PlaybackStateCompat.STATE_SKIPPING_TO_NEXT || state == PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS
    override val isSeeking: Boolean
        get() = state == PlaybackStateCompat.STATE_FAST_FORWARDING || state == PlaybackStateCompat.STATE_REWINDING
    override val isStopped: Boolean
        get() = state == PlaybackStateCompat.STATE_STOPPED || state == PlaybackStateCompat.STATE_NONE
    override val isError: Boolean get() = state == PlaybackStateCompat.STATE_ERROR

    /**
     * True only while playing or paused and the active player's model has this media id; a null id
     * is always false.
     */
    override fun isPlayingOrPaused(mediaId: String?): Boolean =
        isPlayingOrPaused() && mediaId != null && getActivePlayback()?.mediaId == mediaId

    override val isQueuePlayingOnRepeat: Boolean get() = repeatQueue

    override fun setPlayCurrentQueueOnRepeat(repeatQueue: Boolean) {
        // Turns repeat on or off without touching the queue.
        this.repeatQueue = repeatQueue
    }

    override fun setPlaylistAutoRemove(value: Boolean) {
        playlistAutoRemove = value
        prefs.savePlaylistAutoRemove(value)
    }

    override val playbackState: PlaybackStateCompat
        get() {
            val manager = activeManager
            // The active player picks the allowed actions from whether a previous and a next item
            // exist, whether an ad plays, whether the duration is known, and the state. Without a
            // player, only play and play/pause are offered.
            val actions = manager?.getParcelStateAction(
                getPreviousInQueue() != null, getNextInQueue() != null, isPlayingAd, duration > 0, state
            ) ?: (PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PLAY_PAUSE)
            // An error message is set only in the error state, with the stored code and empty
            // text.
            return PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(state, position, speed)
                .setBufferedPosition(bufferedPosition)
                .apply { if (state == PlaybackStateCompat.STATE_ERROR) setErrorMessage(errorCode, "") }
                .build()
        }

    private fun updatePlaybackState() {
        // Builds the state afresh from the getters and pushes it to the session.
        getMediaSession().setPlaybackState(playbackState)
    }

    /* Listeners and controls */

    override fun addListener(listener: IMediaPlaybackListener?) {
        listener ?: return
        // Adding the same listener twice keeps one entry. A control added while a model is current
        // is linked to it at once.
        listenerMap[listener] = null
        currentMedia?.let { model -> (listener as? IMediaControl)?.linkActivePlayback(model) }
    }

    override fun removeListener(listener: IMediaPlaybackListener?) {
        listenerMap.remove(listener)
    }

    override val listeners: List<IMediaPlaybackListener?>
        get() = listenerMap.keys.toList()

    override val controllers: List<IMediaControl?>
        get() = listeners.filterIsInstance<IMediaControl>()

    override fun clearControllers() {
        // Removes only the listeners that are controls; plain listeners stay.
        controllers.forEach { listenerMap.remove(it) }
    }

    /** Links every control with the model being played (or started) again. */
    fun updateControllers() {
        // Falls back to the active player's model; with neither, nothing is linked.
        val model = currentMedia ?: getActivePlayback() ?: return
        controllers.forEach { it?.linkActivePlayback(model) }
    }

    override fun getLinkedMini(context: Context?): MediaMiniPlayer? =
        controllers.filterIsInstance<MediaMiniPlayer>().firstOrNull { context == null || it.context == context }

    override val queue: List<IBaseMediaModel?>
        get() = mediaQueue.toList()

    override fun getUserPlaylist(): List<IBaseMediaModel?> = currentPlaylistMedia.toList()

    /**
     * Compared through MediaIdMatcher, not by equality.
     */
    override fun isInUserPlaylist(media: IBaseMediaModel?): Boolean =
        media != null && currentPlaylistMedia.any(MediaIdMatcher(media, 0))

    override fun changePlaylistPosition(oldPosition: Int, newPosition: Int) {
        move(currentPlaylistMedia, oldPosition, newPosition)
        // The whole reordered list is saved.
        playlistManager.updateCurrentUsersPlaylistPositions(currentPlaylistMedia.toList())
    }

    override fun changeQueuePosition(oldPosition: Int, newPosition: Int) {
        move(mediaQueue, oldPosition, newPosition)
        // The queue order is saved and the session queue rebuilt.
        queueManager.updateQueuePositions(mediaQueue.toList())
        updateSessionQueue()
    }

    override fun changeDownloadsPosition(oldPosition: Int, newPosition: Int) {
        move(downloadWraps, oldPosition, newPosition)
        // Saved as the plain media list in the new order.
        downloadsManager.updateDownloadsPositions(downloadWraps.map { it.media })
    }

    private fun <T> move(list: MutableList<T>, oldPosition: Int, newPosition: Int) {
        // Positions out of range are ignored. The item is removed, then inserted: in [a,b,c,d],
        // moving 0 to 2 gives [b,c,a,d].
        if (oldPosition !in list.indices || newPosition !in list.indices) return
        list.add(newPosition, list.removeAt(oldPosition))
    }

    override fun notifyUserChanged(userId: String?) {
        // Both managers switch user before the new user's playlist loads in the background.
        playlistManager.notifyUserChanged(userId)
        userProgressManager.notifyUserChanged(userId)
        scope.launch { PlaylistLoader(userId, this@MediaPlaybackManager).load() }
    }

    /* Downloads */

    override val isDownloadWifiOnly: Boolean get() = prefs.isWifiOnlyDownloadEnabled()

    override val downloadedMediaList: List<IDownloadableMediaModel>
        get() = downloadWraps.map { it.media }

    override val downloadsList: List<MediaDownloadWrap>
        get() = downloadWraps.toList()

    override fun downloadMedia(model: IDownloadableMediaModel) {
        // A new download gets its wrap at once, so it shows in the list before any progress
        // arrives; a media id already listed is not added again.
        if (downloadWraps.none { it.media.mediaId == model.mediaId }) downloadWraps.add(MediaDownloadWrap(model, 2, 0))
        podcastManager.downloadMedia(model)
    }

    /** A download's new state goes to its stored row, which the episode rows observe. */
    override fun onUpdateDownloadState(mediaId: String, state: Int, percentDownloaded: Int) {
        // An unknown media id updates only the stored row.
        downloadWraps.firstOrNull { it.media.mediaId == mediaId }?.apply { downloadState = state; downloadProgressPct = percentDownloaded }
        downloadsManager.updateDownloadingMediaState(mediaId, state, percentDownloaded)
    }

    override fun onError(mediaId: String, errorCode: Int) {
        // A failure is recorded as the error state at 0 percent, and then the handling screen is
        // told.
        onUpdateDownloadState(mediaId, IMediaDownloadState.STATE_ERROR, 0)
        handlingScreenRef.get()?.onMediaDownloadError(errorCode)
    }

    override fun deleteDownloadedMedia(model: IDownloadableMediaModel) {
        // Removed from the list before the player deletes the file.
        downloadWraps.removeAll { it.media.mediaId == model.mediaId }
        podcastManager.deleteDownloadedMedia(model)
    }

    override fun deleteAllDownloads() {
        downloadWraps.clear()
        // The list is emptied before the player deletes every download.
        podcastManager.deleteAllDownloads()
    }

    override fun setDownloadOnWifiOnly(wifiOnly: Boolean, foreground: Boolean) {
        prefs.saveWifiOnlyDownload(wifiOnly)
        // The preference is saved before the player applies the setting.
        podcastManager.setDownloadOnWifiOnly(wifiOnly, foreground)
    }

    override fun pauseDownload(model: IDownloadableMediaModel) = podcastManager.pauseDownload(model)

    override fun resumeDownload(model: IDownloadableMediaModel) = podcastManager.resumeDownload(model)

    override fun pauseAllDownloads() = podcastManager.pauseAllDownloads()

    override fun resumeAllDownloads() = podcastManager.resumeAllDownloads()

    /* Session and notification */

    fun getMediaSession(): MediaSessionCompat = initializer.mediaSessionCompat

    override fun getMediaSessionToken(): MediaSessionCompat.Token = getMediaSession().sessionToken

    /** Hands a custom session action to the app's browsing data provider, then offers the actions anew. */
    fun handleCustomAction(action: String) {
        // With no data provider the action is dropped, but the state is still republished.
        initializer.mediaDataProvider?.handleCustomPlaybackAction(action)
        resetCustomPlaybackActions()
    }

    /** Custom actions of the car player are set with every playback state update. */
    fun resetCustomPlaybackActions() {
        updatePlaybackState()
    }

    override fun createMediaNotificationChannelIfNeeded(context: Context) {
        createChannel(context, MediaConstants.MEDIA_NOTIFICATION_CHANNEL_ID, MediaConstants.MEDIA_PLAYBACK_NOTIFICATION_IMPORTANCE)
    }

    override fun createOnlineNotificationChannelIfNeeded(context: Context) {
        createChannel(context, MediaConstants.MEDIA_ONLINE_NOTIFICATION_CHANNEL_ID, MediaConstants.ONLINE_PLAYBACK_NOTIFICATION_IMPORTANCE)
    }

    private fun createChannel(context: Context, id: String, importance: Int) {
        // Notification channels exist only from Android O; earlier versions need none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // An existing channel is left alone, so the user's settings for it are kept.
        if (manager.getNotificationChannel(id) == null) {
            // Both channels use the same name string.
            manager.createNotificationChannel(NotificationChannel(id, context.getString(R.string.browser_root_title), importance))
        }
    }

    override fun recreateNotification(context: Context?) {
        // Falls back to the last started model; with neither, no notification is built.
        val model = getActivePlayback() ?: currentMedia ?: return
        // isPlaying goes in as the keep-in-foreground flag.
        initializer.onMediaNotificationUpdate(buildNotification(model), MediaPlaybackManagerNotificationData.createFromModel(this.context, model).notificationId, model, isPlaying)
    }

    /** Rebuilds the media notification of [model], with [artwork] as its large icon. */
    fun updateNotification(context: Context, model: IBaseMediaModel, artwork: Bitmap?) {
        // A null artwork keeps the previous one.
        artwork?.let { currentArtwork.set(it) }
        initializer.onMediaNotificationUpdate(buildNotification(model), MediaPlaybackManagerNotificationData.createFromModel(context, model).notificationId, model, isPlaying)
    }

    private fun buildNotification(model: IBaseMediaModel): Notification {
        val data = MediaPlaybackManagerNotificationData.createFromModel(context, model)
        // Dismissing the notification sends the destroy key code to the service. The compact view
        // shows actions 0, 1 and 2, which are previous, play or pause, and next, in the order they
        // are added below.
        val builder = NotificationCompat.Builder(context, data.channelId)
            .setSmallIcon(data.smallIcon)
            .setContentTitle(data.contentTitle)
            .setContentText(data.contentText)
            .setCategory(data.category)
            .setOnlyAlertOnce(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setDeleteIntent(buildNotificationButtonPendingIntent(context, MEDIA_NOTIFICATION_KEYCODE_DESTROY))
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(getMediaSessionToken())
                .setShowActionsInCompactView(0, 1, 2))
        // A tap opens the active player's screen; without a player, no content intent is set.
        activeManager?.let { builder.setContentIntent(it.getContentIntent(context)) }
        currentArtwork.get()?.let { builder.setLargeIcon(it) }
        builder.addAction(android.R.drawable.ic_media_previous, "",
            buildNotificationButtonPendingIntent(context, MEDIA_NOTIFICATION_KEYCODE_SKIP_TO_PREVIOUS))
        // The middle button follows the current state: pause while playing, play otherwise.
        if (isPlaying) {
            builder.addAction(android.R.drawable.ic_media_pause, "",
                buildNotificationButtonPendingIntent(context, MEDIA_NOTIFICATION_KEYCODE_PAUSE))
        } else {
            builder.addAction(android.R.drawable.ic_media_play, "",
                buildNotificationButtonPendingIntent(context, MEDIA_NOTIFICATION_KEYCODE_PLAY))
        }
        builder.addAction(android.R.drawable.ic_media_next, "",
            buildNotificationButtonPendingIntent(context, MEDIA_NOTIFICATION_KEYCODE_SKIP_TO_NEXT))
        return builder.build()
    }

    /** A PendingIntent that hands the notification key code to MediaService. */
    fun buildNotificationButtonPendingIntent(context: Context, @IMediaPlaybackManager.MediaNotificationAction keycode: Int): PendingIntent {
        // The intent's action and extra both address MediaService; the extra carries the key code.
        val intent = Intent(context, MediaService::class.java)
            .setAction(MediaConstants.MEDIA_NOTIFICATION_ACTION)
            .putExtra(MediaConstants.MEDIA_NOTIFICATION_ACTION, keycode)
        // The key code doubles as the request code, so each button gets its own PendingIntent and
        // FLAG_UPDATE_CURRENT refreshes only that button's extras. FLAG_IMMUTABLE satisfies the
        // mutability flag required from Android 12.
        return PendingIntent.getService(context, keycode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun onStateChanged(model: IBaseMediaModel, keepInForeground: Boolean = true) {
        // The session state goes first, and the notification is built from the new state.
        updatePlaybackState()
        val data = MediaPlaybackManagerNotificationData.createFromModel(context, model)
        initializer.onMediaNotificationUpdate(buildNotification(model), data.notificationId, model, keepInForeground)
    }

    /* Online (live) articles */

    override fun startOnline(request: IOnlineMediaRequest?) {
        request ?: return
        // A running live handler is stopped before the new one starts.
        onlineHandler?.stop()
        createOnlineNotificationChannelIfNeeded(context)
        onlineHandler = OnlineTtsUpdateHandler(context, request, this).also { it.start() }
        // Listeners receive the new handler's model right after it starts.
        listeners.forEach { it?.onOnlineHandlerLoaded(onlineHandler?.model) }
    }

    override fun isActiveOnline(id: String?): Boolean =
        id != null && onlineHandler?.model?.id == id && onlineHandler?.isFinished?.get() == false

    override fun onOnlineModelUnknownState(model: IOnlineMediaModel) {
        listeners.forEach { it?.onOnlineHandlerLoaded(model) }
    }

    override fun onOnlineModelStarted(model: IOnlineMediaModel, newlyStarted: Boolean) {
        // Only a newly started model starts playback.
        if (newlyStarted) onActiveOnlineModelUpdated(model)
    }

    override fun onFinishedOnlineModelPlayback(model: IOnlineMediaModel) {
        onOnlineModelFinished(model)
    }

    override fun onOnlineModelLoaded(model: IOnlineMediaModel) {
        listeners.forEach { it?.onOnlineHandlerLoaded(model) }
    }

    /** Plays the parts of the live article that have not been read yet. */
    override fun onActiveOnlineModelUpdated(model: IOnlineMediaModel) {
        // A model that is not also an IBaseMediaModel is ignored; otherwise it becomes a one-item
        // broadcast queue.
        val parts = (model as? IBaseMediaModel)?.let { listOf(it) } ?: return
        // Nothing starts while something else is playing.
        if (!isPlaying) play(parts.first(), parts, MediaPlaybackContext.BROADCAST, false)
    }

    override fun onOnlineModelFinished(model: IOnlineMediaModel) {
        OnlineNotificationFinisher(this, model).run()
    }

    override fun onOnlineModelAwaitBefore(model: IOnlineMediaModel) {
        OnlineNotificationUpdater(this, model).update()
    }

    /* Events of the players (IMediaManagerCallback) */

    override fun onStarted(mediaManager: IMediaManager, model: IBaseMediaModel) {
        // PLAYING is set before the listeners and the notification read the state.
        state = PlaybackStateCompat.STATE_PLAYING
        initializer.onStartPlayback()
        listeners.forEach { it?.onStartPlayback(model) }
        // The controls were linked while connecting; linked again, they are enabled for playback.
        updateControllers()
        onStateChanged(model)
        // Republishes the metadata with the player's real duration, from cache only, with artwork.
        updateMetadata(model, mediaManager.getDuration(), false, true, true)
    }

    override fun onPaused(mediaManager: IMediaManager, model: IBaseMediaModel, keepInForeground: Boolean) {
        state = PlaybackStateCompat.STATE_PAUSED
        listeners.forEach { it?.onPausePlayback() }
        // The player's keepInForeground flag decides whether the notification stays in the
        // foreground.
        onStateChanged(model, keepInForeground)
    }

    override fun onResumed(mediaManager: IMediaManager, model: IBaseMediaModel) {
        state = PlaybackStateCompat.STATE_PLAYING
        listeners.forEach { it?.onResumePlayback() }
        onStateChanged(model)
    }

    /** A finished model is stored as finished and the queue goes on with the next model. */
    override fun onFinished(mediaManager: IMediaManager, model: IBaseMediaModel) {
        // The model is stored as finished, at its full duration.
        userProgressManager.setCurrentProgress(model, mediaManager.getDuration(), true)
        listeners.forEach { it?.onFinishedPlayback(model) }
        // With auto-remove on, a finished model leaves the playlist.
        if (playlistAutoRemove && isInUserPlaylist(model)) removeFromPlaylist(model)
        // The finished model is the cursor, so a repeating queue wraps from its end.
        val next = getNextInQueue(model)
        if (next != null) {
            PlaybackInitTask(this, next, 1).run()
        } else if (currentContext == MediaPlaybackContext.BROADCAST && onlineHandler?.model?.isActive() == true) {
            // A live article waits for its next part: the online handler keeps running.
            PlaybackInitTask(this, model, 3).run()
            // Only the player stops here: stop() would also end the online handler and tell the
            // initializer.
            activeManager?.stop()
            state = PlaybackStateCompat.STATE_STOPPED
            updatePlaybackState()
        } else {
            PlaybackInitTask(this, model, 3).run()
            stop()
        }
    }

    override fun onStopped(mediaManager: IMediaManager, model: IBaseMediaModel) {
        // A stop reported by a player that is no longer active is ignored, so it cannot overwrite
        // the active player's state.
        if (mediaManager !== activeManager) return
        state = PlaybackStateCompat.STATE_STOPPED
        updatePlaybackState()
    }

    override fun onError(mediaManager: IMediaManager, model: IBaseMediaModel, errorCode: Int) {
        state = PlaybackStateCompat.STATE_ERROR
        // Kept for the error message in playbackState.
        this.errorCode = errorCode
        listeners.forEach { it?.onPlaybackError(model, errorCode) }
        updatePlaybackState()
        handlingScreenRef.get()?.onMediaPlaybackError(errorCode)
    }

    override fun onPositionAbsolute(mediaManager: IMediaManager, model: IBaseMediaModel, position: Long, bufferedPosition: Long) {
        // The player reports positions while it plays: one inside the buffer ends the buffering of a seek beyond it.
        if (state == PlaybackStateCompat.STATE_BUFFERING && position <= bufferedPosition) {
            state = PlaybackStateCompat.STATE_PLAYING
            updatePlaybackState()
        }
        // Positions go to controls only; plain listeners do not get them.
        controllers.forEach { it?.setPositionAbsolute(position) }
    }

    override fun onPositionRelative(mediaManager: IMediaManager, model: IBaseMediaModel, positionPercent: Int, bufferedPercent: Int) {
        // Percent progress also goes only to the controls.
        controllers.forEach {
            it?.setProgressPercent(positionPercent)
            it?.setBufferedProgressPercent(bufferedPercent)
        }
    }

    override fun onSeek(mediaManager: IMediaManager, model: IBaseMediaModel, newPositionMs: Long, neededBufferMs: Long) {
        // neededBufferMs is the buffered position: a seek beyond it waits for the buffer; a paused player stays paused.
        if (!isPaused) state = if (newPositionMs > neededBufferMs) PlaybackStateCompat.STATE_BUFFERING else PlaybackStateCompat.STATE_PLAYING
        listeners.forEach { it?.onSeek(newPositionMs) }
        updatePlaybackState()
    }

    override fun onMediaProgressUpdate(mediaManager: IMediaManager, model: IBaseMediaModel, position: Long, isFinished: Boolean) {
        // Every progress report is saved, together with its finished flag.
        userProgressManager.setCurrentProgress(model, position, isFinished)
    }

    override fun onAdPlaying(mediaManager: IMediaManager, model: IBaseMediaModel, adModel: IMediaAdModel) {
        listeners.forEach { it?.onAdPlaying(adModel) }
        onStateChanged(model)
        // The metadata marks the ad while it plays; onAdStopped republishes it as the content.
        updateMetadata(model, mediaManager.getDuration(), true, true, true)
    }

    override fun onAdStopped(mediaManager: IMediaManager, model: IBaseMediaModel, adModel: IMediaAdModel) {
        listeners.forEach { it?.onAdStopped(adModel) }
        updateMetadata(model, mediaManager.getDuration(), false, true, true)
    }

    override fun onAdClicked(mediaManager: IMediaManager, model: IBaseMediaModel, adModel: IMediaAdModel) {}

    override fun onAdsLoaded(mediaManager: IMediaManager, model: IBaseMediaModel, adModels: Collection<IMediaAdModel>) {
        listeners.forEach { it?.onAdsLoaded(model, adModels) }
    }

    override fun onCastStarted(mediaManager: IMediaManager, model: IBaseMediaModel) {
        // Casting changes the player's actions and position, so the session state is rebuilt.
        updatePlaybackState()
    }

    override fun onCastFinished(mediaManager: IMediaManager, model: IBaseMediaModel) {
        updatePlaybackState()
    }

    override fun onPlaybackSpeedChange(mediaManager: IMediaManager, model: IBaseMediaModel, newSpeed: Float) {
        // A speed changed by the player is adopted and reported but not saved to preferences.
        speed = newSpeed
        listeners.forEach { it?.onChangePlaybackSpeed(newSpeed) }
        updatePlaybackState()
    }

    /**
     * Helpers that take the manager explicitly; the instance method createOnlineInfoNotification
     * delegates to one of them.
     */
    companion object {
        /** A stable session queue id of the model, derived from its media id. */
        fun getMediaSessionQueueId(manager: MediaPlaybackManager, model: IBaseMediaModel): Long =
            model.mediaId.hashCode().toLong() and 0xffffffffL

        /** The ongoing notification of a live article, on the online channel. */
        fun createOnlineInfoNotification(manager: MediaPlaybackManager, model: IOnlineMediaModel): NotificationCompat.Builder {
            manager.createOnlineNotificationChannelIfNeeded(manager.context)
            // Tapping the notification opens the TTS player's screen.
            return NotificationCompat.Builder(manager.context, MediaConstants.MEDIA_ONLINE_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_online_tts)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setContentText((model as? IBaseMediaModel)?.mediaTitle)
                .setContentIntent(manager.ttsManager.getContentIntent(manager.context))
        }

        /** The title of the session queue for the playback context. */
        fun getPlaybackContextLabel(manager: MediaPlaybackManager, playbackContext: IMediaPlaybackContext?): String {
            // Each known context maps to its own title; null and any other context get the queue
            // title.
            val res = when (playbackContext) {
                MediaPlaybackContext.PLAYLIST -> R.string.browser_library_playlist_title
                MediaPlaybackContext.DOWNLOADS -> R.string.browser_library_downloads_title
                MediaPlaybackContext.RECENTLY_PLAYED -> R.string.browser_recent_title
                MediaPlaybackContext.UNFINISHED_ALL -> R.string.browser_library_unfinished_all_title
                MediaPlaybackContext.UNFINISHED_ACTUAL -> R.string.browser_library_unfinished_actual_title
                MediaPlaybackContext.BOOKMARKED -> R.string.browser_library_bookmarked_articles_title
                MediaPlaybackContext.SUBSCRIPTIONS -> R.string.browser_library_subscription_episodes_title
                MediaPlaybackContext.CUSTOM_QUEUE -> R.string.browser_library_queue_title
                MediaPlaybackContext.FINISHED -> R.string.browser_library_finished_title
                MediaPlaybackContext.SEARCH -> R.string.browser_search_title
                MediaPlaybackContext.BROADCAST -> R.string.browser_home_tts_online_broadcasts
                MediaPlaybackContext.RECOMMENDED -> R.string.browser_home_recommended_episodes
                else -> R.string.browser_library_queue_title
            }
            return manager.context.getString(res)
        }
    }
}
