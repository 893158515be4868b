/*
 * Drives podcast playback and downloads through the player and downloader that SznExo2 creates,
 * and passes their events on to registered callbacks. Callers start an episode with play(), which
 * cancels any earlier start job, reports the old episode's last position, and runs
 * PlayEpisodeCoroutine on the IO dispatcher. Player events then arrive through the PlayerListener
 * overrides, which turn them into IMediaManagerCallback calls about the current episodeModel.
 * Listeners are held weakly, and each broadcast walks a copied key list, skipping listeners while
 * no episode is set. Progress flows through notifyProgress, which stores whole percentages and
 * sends relative updates only when one of them changes. Each download request launches an app task
 * on the IO dispatcher, and downloader state reports are remapped and chained so they are handled
 * in arrival order.
 */
package cz.obrirel.common.media.podcast

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.media3.common.C
import androidx.media3.common.Player


import cz.obrirel.common.error.IUniversalErrorListener
import cz.obrirel.common.media.MediaConstants
import cz.obrirel.common.media.manager.IMediaManager
import cz.obrirel.common.media.manager.IMediaManagerCallback
import cz.obrirel.common.media.manager.IMediaManagerInitializer
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.common.media.offline.IMediaDownloadCallback
import cz.obrirel.common.media.offline.IMediaDownloadManager
import cz.obrirel.common.media.offline.MediaDownloadsManager
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.podcast.model.PodcastAdModel
import cz.obrirel.common.media.podcast.model.PodcastAdModel.Companion.toPodcastAdModel
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.podcast.model.PodcastPlaybackData
import cz.obrirel.common.stat.StatUtil
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.MediaPrefs
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.AdHolder
import cz.obrirel.exo2.iface.DownloadObserver
import cz.obrirel.exo2.iface.Hit
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.TrackTypeFormat
import cz.obrirel.exo2.model.DefaultSznExo2Analytics
import cz.obrirel.exo2.model.DefaultSznExo2Media
import cz.obrirel.exo2.model.DefaultSznExo2MediaArtSource
import cz.obrirel.exo2.model.DefaultSznExo2NotificationMedia
import cz.obrirel.exo2.model.ad.DefaultSznExo2AdvertPosition

import pip.PipMode

import app.podcast.PlaybackErrorRunnable
import app.podcast.PodcastInitializer
import app.podcast.RemoveAllMediasJob
import app.podcast.FetchPlaybackDataJob
import app.podcast.RemoveDownloadedMediaJob
import app.podcast.LoadPlaybackDataJob
import app.podcast.ResolveDownloadAndPlay
import app.podcast.PauseAllMediasTask
import app.podcast.PauseDownloadedMedia
import app.podcast.PlayEpisodeCoroutine
import app.podcast.ResumeAllMediasTask
import app.podcast.DownloadMediaTask

import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PodcastPlaybackManager(mediaInitializer: IMediaManagerInitializer) :
    IMediaManager,
    IMediaDownloadManager,
    IUniversalErrorListener,
    PlayerListener,
    DownloadObserver {

    /**
     * Seek steps are in milliseconds, because they are added to or subtracted from the player's
     * positionMs. The default of 10000 moves 10 seconds per step.
     */
    companion object {
        internal const val TAG = "PodcastPlaybackManager"
        private const val percentScale = 100.0
        private const val defaultSeekStep = 10000L
        private const val defaultAutoSeekStep = 10000L

        /**
         * Exposes the automatic seek step through a getter. The value is a compile-time constant.
         */
        @JvmStatic
        internal val PODCAST_DEFAULT_AUTO_SEEK_STEP get() = defaultAutoSeekStep

        @JvmStatic
        internal val PODCAST_DEFAULT_SEEK_STEP get() = defaultSeekStep
    }

    /**
     * Kept so that play() and generateMediaModel can read the current ad site and mid-roll
     * positions from it on each call.
     */
    private val initializer = mediaInitializer
    internal val context = mediaInitializer.context
    private val scope = mediaInitializer.scope
    /**
     * Posts work to the main thread. onError uses it to run PlaybackErrorRunnable there.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Weak keys let a callback that is no longer referenced elsewhere drop out without
     * removeListener. The map values are unused, which makes the map behave as a weak set.
     */
    private val listeners: WeakHashMap<IMediaManagerCallback, Any?> = WeakHashMap()
    private val downloadListeners: WeakHashMap<IMediaDownloadCallback, Any?> = WeakHashMap()
    /**
     * Null when nothing is playing, or when play() received a model that is not a
     * PodcastEpisodeModel. Every listener broadcast skips its callback in that case.
     */
    internal var episodeModel: PodcastEpisodeModel? = null
    private var adModel: PodcastAdModel? = null
    /**
     * Whole percentages from 0 to 100 that notifyProgress compares against, so onPositionRelative
     * fires only on a change.
     */
    override var percentProgress = 0
    override var percentBuffered = 0
    internal val adsEnabled = mediaInitializer.adsEnabled
    private val adSiteParam = mediaInitializer.adsSiteParam

    /**
     * The player this class controls. The init block registers this class as its listener.
     */
    internal val playback = SznExo2.createPlayback(PodcastInitializer(this))
    internal val downloader = SznExo2.createDownloader(this)
    /**
     * Starts as a bare Job so the first play() has something to cancel. Each later play() replaces
     * it with that call's start coroutine.
     */
    private var playJob: Job = Job()

    /**
     * Becomes true on the first onIsPlayingChange after play() or stop(), so onStarted goes out
     * once per episode. While it is false, state changes reported during casting are ignored.
     */
    private val startedNotified = AtomicBoolean(false)
    /**
     * Set by onError for two specific codes and cleared by any non-idle state. It makes the next
     * idle state report onPaused instead of onStopped.
     */
    private val errorOccurred = AtomicBoolean(false)
    private var seekStep = defaultSeekStep
    private var dataSaverEnabled: Boolean = true

    /**
     * The default seek step is written first and then replaced by the stored preference.
     * dataSaverEnabled is read here so that onTracksChanged picks the right bitrate from the very
     * first track list.
     */
    init {
        MediaPrefs.getInstance(context).apply {
            this@PodcastPlaybackManager.seekStep = PODCAST_DEFAULT_SEEK_STEP
            playback.listenersHolder.registerListener(this@PodcastPlaybackManager)
            this@PodcastPlaybackManager.seekStep = getPodcastSeekStep()
            getPodcastAutoSeekStep()
            this@PodcastPlaybackManager.dataSaverEnabled = isDataSaverEnabled()
        }
    }

    override val playbackType get() = IMediaManager.PlaybackType.PODCAST

    /** Writes the message to logcat when this listener prints into it. */
    private fun logEvent(message: String) {
        // isPrintIntoLogcat always returns false, so nothing is logged as things stand.
        if (isPrintIntoLogcat) android.util.Log.d(logTag, message)
    }

    /**
     * The start position is handed to PlayEpisodeCoroutine, and playback starts there once the
     * playback data is ready.
     */
    fun play(model: IBaseMediaModel, startPosition: Long) {
        logEvent("play(${model}, $startPosition)")

        // Falls back to the default podcast ad site when the initializer has none.
        val podcastSiteParam = initializer.adsSiteParam ?: MediaConstants.PODCAST_DEFAULT_AD_SITE
        // cancel the previous playback job
        playJob.cancel()
        // Reset so that the new episode's first onIsPlayingChange sends onStarted again.
        startedNotified.set(false)
        // report the last position of the current playback
        if (playbackStates.isPlaying || isPaused) {
            // Gives listeners the outgoing episode's final position before episodeModel is
            // replaced. The episode counts as finished when the position has reached its duration.
            snapshotListeners().forEach {
                val playbackModel = playbackModel ?: return@forEach
                val position = getPosition()
                it.onMediaProgressUpdate(
                    this@PodcastPlaybackManager,
                    playbackModel,
                    position,
                    position >= getDuration()
                )
            }
        }
        percentProgress = 0
        percentBuffered = 0
        // Any other model type clears episodeModel. In that case no job is launched and the
        // current player is not touched.
        episodeModel = (model as? PodcastEpisodeModel)

        val episodeModel = episodeModel

        if(episodeModel!=null){
            // Adding a fresh Job() makes it the parent instead of the scope's job, so only
            // playJob.cancel() stops this start. The coroutine runs on the IO dispatcher.
            playJob = scope.launch(Dispatchers.IO + Job()) {
                PlayEpisodeCoroutine(this@PodcastPlaybackManager,model, episodeModel,podcastSiteParam,this@PodcastPlaybackManager,startPosition)(this)
            }
        }
    }

    /**
     * True only when the player is READY, playWhenReady is false and it is not playing. A
     * buffering or idle player is therefore not counted as paused.
     */
    val isPaused: Boolean get() = playbackStates.playbackState == Player.STATE_READY && !playbackStates.playWhenReady && !playbackStates.isPlaying

    private val playbackStates get() = playback.playbackStates

    /**
     * Both actions use the fixed 10000 ms automatic step, not the seek step loaded from
     * preferences. Any other action string is ignored.
     */
    override fun handleAutoCustomPlaybackAction(action: String?) {
        when (action) {
            "cz.obrirel.common.media.action.AUTO_REWIND_ACTION" -> seekBackward(defaultAutoSeekStep)
            "cz.obrirel.common.media.action.AUTO_FAST_FORWARD_ACTION" -> seekForward(defaultAutoSeekStep)
        }
    }

    override val logTag get() = TAG

    /**
     * Reports the final position the same way play() does, then clears the percentages, the
     * started flag and the episode before stopping the player.
     */
    override fun stop() {
        logEvent("stop()")
        if (playbackStates.isPlaying || isPaused) {
            snapshotListeners().forEach {
                val playbackModel = playbackModel ?: return@forEach
                val position = getPosition()
                it.onMediaProgressUpdate(
                    this@PodcastPlaybackManager,
                    playbackModel,
                    position,
                    position >= getDuration()
                )
            }
        }
        percentProgress = 0
        percentBuffered = 0
        startedNotified.set(false)
        episodeModel = null
        playback.stop()
    }

    override fun pause() {
        logEvent("pause()")
        playback.pause()
    }

    override fun resume() {
        logEvent("resume()")
        playback.play()
    }

    override fun release() {
        logEvent("release()")
        playback.release()
    }

    override fun fastForward() {
        logEvent("fastForward()")
        seekForward(seekStep)
    }

    override fun rewind() {
        logEvent("rewind()")
        seekBackward(seekStep)
    }

    /**
     * Passing true for withCallbacks also sends onMediaProgressUpdate and onSeek. Ordinary
     * position ticks send neither.
     */
    override fun seekTo(position: Long) {
        logEvent("seekTo(${position})")
        playback.seekTo(position)
        notifyProgress(position, getBufferedPosition(), getDuration(), true)
    }

    private fun seekForward(step: Long) {
        // Clamped to the duration. For example, a position of 95000 with a 10000 step and a 100000
        // duration seeks to 100000, not 105000.
        val position = (getPosition() + step).coerceAtMost(getDuration())
        playback.seekTo(position)
        notifyProgress(position, getBufferedPosition(), getDuration(), true)
    }

    private fun seekBackward(step: Long) {
        // Clamped at zero. For example, a position of 4000 rewound by 10000 seeks to 0.
        val position = (getPosition() - step).coerceAtLeast(0)
        playback.seekTo(position)
        notifyProgress(position, getBufferedPosition(), getDuration(), true)
    }

    override fun getPosition(): Long = playbackStates.positionMs

    override fun getBufferedPosition(): Long = playbackStates.bufferedMs

    override fun getDuration(): Long = playbackStates.durationMs

    override fun getAdsStartPositionsMs() = playbackStates.adsStartPositionsMs

    /**
     * The target activity's class name comes from the PODCAST_ACTIVITY meta-data entry in the app
     * manifest. Any exception, including missing meta-data, gives an empty name.
     */
    override fun getContentIntent(context: Context): PendingIntent {
        val myActivity = try {
            with(context.packageManager) {
                getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                ).metaData.getString("PODCAST_ACTIVITY", "")
            }
        } catch (e: Exception) {
            ""
        }

        // The class name is used both as the intent action and as the component class, within the
        // application's own package.
        val notificationIntent = Intent(myActivity)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .setClassName(context.applicationContext.packageName, myActivity)
            .putExtra("cz.obrirel.common.media.action.ACTIVITY_LAUNCH", "PODCAST_ACTIVITY")

        // Android 10 and newer only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and newer, the identifier takes part in intent equality. This keeps
            // this intent from matching other pending intents that differ only in their extras.
            notificationIntent.identifier = "PODCAST_ACTIVITY"
        }

        // Request code 0 together with FLAG_CANCEL_CURRENT replaces any earlier pending intent for
        // the same intent. FLAG_IMMUTABLE stops other apps from filling in its fields.
        val builder = PendingIntent.getActivity(
            context, 0, notificationIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        return builder
    }

    override fun addListener(listener: IMediaManagerCallback) {
        listeners[listener] = null
    }

    override fun removeListener(listener: IMediaManagerCallback) {
        listeners.remove(listener)
    }

    override fun addDownloadListener(listener: IMediaDownloadCallback) {
        downloadListeners[listener] = null
    }

    override fun removeDownloadListener(listener: IMediaDownloadCallback) {
        downloadListeners.remove(listener)
    }

    override val playbackModel: IBaseMediaModel?
        get() = episodeModel

    override fun getAdModel(): IMediaAdModel? {
        return adModel
    }

    /**
     * Copies the keys into a new list, so a callback that adds or removes listeners does not
     * change the collection being iterated.
     */
    internal fun snapshotListeners(): Collection<IMediaManagerCallback> {
        return listeners.keys.filterNotNull()
    }

    internal val downloadCbs: Collection<IMediaDownloadCallback>
        get() = downloadListeners.keys.filterNotNull()

    internal val downloadsManager: MediaDownloadsManager
        get() = MediaDownloadsManager.getInstance(context)

    // Builds the player media for an episode, including its ad positions
    internal fun generateMediaModel(model: IBaseMediaModel, data: PodcastPlaybackData): Media {
        // The media source is the SPL URL from the fetched playback data. The media type and SDN
        // flags are both passed as 1.
        val builder = DefaultSznExo2Media.Builder(data.splURL)
        builder.setMediaType(1)
        builder.setSdnFlags(1)

        val analytics = DefaultSznExo2Analytics.Builder()
        analytics.setVideoId(model.mediaId)
        analytics.setVideoName(model.mediaTitle)
        analytics.setSectionName(model.originTitle)
        analytics.setService(StatUtil.APP_NAME)
        analytics.setPip(PipMode.DEFAULT)
        analytics.setVideoType("")
        // Podcast mode is on only when the model is a PodcastEpisodeModel.
        analytics.setPodcastMode(model is PodcastEpisodeModel)
        analytics.setContextId(model.mediaId)
        builder.setAnalytics(analytics.build())
        builder.setUserParameters(SznUserProvider.getInstance(context).getUserParamsForPlayer())

        val artSource = DefaultSznExo2MediaArtSource.Builder()
        // Artwork prefers the origin image and uses the episode image only when the origin image
        // is null.
        artSource.setMediaArtworkUrl(Uri.parse(model.originImageUrl ?: model.mediaImageUrl))
        builder.setMediaArtSource(artSource.build())

        val notificationMedia = DefaultSznExo2NotificationMedia.Builder(model.mediaTitle)
        notificationMedia.setCurrentContentText(model.originTitle)
        builder.setNotificationMedia(notificationMedia.build())

        val adPositions = ArrayList<DefaultSznExo2AdvertPosition>()
        val adSite = data.adSite
        val adZoneId = data.adZoneId
        // Ad positions are added only when the playback data carries a zone id. Without one, the
        // media is built with an empty ad list.
        if (adZoneId != null) {
            val zoneId = adZoneId.toLong()
            val adSection = data.adSection ?: ""
            if (data.adPreRollAllowed) {
                // The pre-roll is placed at position 0.
                adPositions.add(DefaultSznExo2AdvertPosition(null, adSection, null, 0, 0, zoneId, 0L, adSite))
            }
            if (data.adMidRollAllowed) {
                for (percent in initializer.getAdsMidRollPositions(model.mediaDuration)) {
                    // The mid-roll position is in the same unit as mediaDuration, and the division
                    // is integer division. For example, a duration of 600 with a 50 percent entry
                    // gives 300, and 33 percent of 100 gives 33.
                    val adPosition = model.mediaDuration * percent / 100
                    adPositions.add(DefaultSznExo2AdvertPosition(null, adSection, null, 0, 0, zoneId, adPosition, adSite))
                }
            }
            if (data.adPostRollAllowed) {
                // The post-roll entry uses Long.MIN_VALUE as its position.
                adPositions.add(DefaultSznExo2AdvertPosition(null, adSection, null, 0, 0, zoneId, Long.MIN_VALUE, adSite))
            }
        }
        builder.addAdvertPositions(adPositions)
        return builder.build()
    }

    override val isPlayingAd: Boolean
        get() = playbackStates.isPlayingAd

    override val isCasting: Boolean
        get() = playbackStates.isCasting

    override fun setPlaybackSpeed(speed: Float) {
        playback.setPlaybackSpeed(speed)
    }

    override fun skipAd() {
        playback.adActionHandler?.skipAd(context)
    }

    override fun clickAd() {
        playback.adActionHandler?.clickAd(context)
    }

    override fun getAds(): Collection<IMediaAdModel> {
        // Flattens every ad of every ad group. Groups with null ads are dropped, and each ad is
        // converted with ad type -1.
        return (playbackStates.adGroups
                .mapNotNull { it.ads }
                .flatten()
                .map { it.toPodcastAdModel(playbackStates, -1) })
    }

    /*** DOWNLOAD */
    override fun downloadMedia(model: IDownloadableMediaModel) {
        // Each download operation runs as its own unparented coroutine on the IO dispatcher, so
        // cancelling scope does not cancel it.
        scope.launch(Dispatchers.IO + Job()) {
            LoadPlaybackDataJob(this@PodcastPlaybackManager,model).run()
        }
    }

    override fun pauseDownload(model: IDownloadableMediaModel) {
        scope.launch(Dispatchers.IO + Job()) {
            PauseDownloadedMedia(this@PodcastPlaybackManager,model)()
        }
    }

    override fun resumeDownload(model: IDownloadableMediaModel) {
        scope.launch(Dispatchers.IO + Job()) {
            DownloadMediaTask(this@PodcastPlaybackManager,model)()
        }

    }

    override fun pauseAllDownloads() {
        scope.launch(Dispatchers.IO + Job()) {
            PauseAllMediasTask(this@PodcastPlaybackManager)()
        }
    }

    override fun resumeAllDownloads() {
        scope.launch(Dispatchers.IO + Job()) {
            ResumeAllMediasTask(this@PodcastPlaybackManager)()
        }
    }

    override fun deleteDownloadedMedia(model: IDownloadableMediaModel) {
        // When the deleted episode is the one playing or paused, its playback data is fetched
        // again as well. The two coroutines are launched independently of each other.
        if (playbackModel?.mediaId == model.mediaId && (playbackStates.isPlaying || isPaused)) {
            scope.launch(Dispatchers.IO + Job()) {
                FetchPlaybackDataJob(this@PodcastPlaybackManager,model).run()
            }
        }

        scope.launch(Dispatchers.IO + Job()) {
            RemoveDownloadedMediaJob(this@PodcastPlaybackManager,model).run()
        }
    }

    override fun deleteAllDownloads() {
        scope.launch(Dispatchers.IO + Job()) {
            RemoveAllMediasJob(this@PodcastPlaybackManager).run()
        }
    }

    /**
     * Passes the Wi-Fi-only setting and the foreground flag straight to the downloader, together
     * with the context.
     */
    override fun setDownloadOnWifiOnly(wifiOnly: Boolean, foreground: Boolean) {
        downloader.setWifiOnly(context, wifiOnly, foreground)
    }

    private fun notifyProgress(position: Long, buffered: Long, duration: Long, withCallbacks: Boolean){
        if (withCallbacks) {
                snapshotListeners().forEach {
                    // Each listener gets a progress update and then a seek event. The finished
                    // flag is true when the position has reached the duration.
                    it.onMediaProgressUpdate(this@PodcastPlaybackManager, playbackModel ?: return@forEach, position, position >= duration)
                    it.onSeek(this@PodcastPlaybackManager, playbackModel ?: return@forEach, position, buffered)
                }
        }

        // For example, a position of 30000 with a duration of 120000 gives 25. When the duration
        // is 0, a position of 0 yields NaN, which toInt() turns into 0, and a larger position
        // yields Infinity, which becomes Int.MAX_VALUE.
        val percentProgress = (position / duration.toDouble() * percentScale).toInt()
        val percentBuffered = (buffered / duration.toDouble() * percentScale).toInt()

        // onPositionAbsolute
        snapshotListeners().forEach {
            // Absolute positions go out on every call, even when the percentages are unchanged.
            it.onPositionAbsolute(this@PodcastPlaybackManager, playbackModel ?: return@forEach, position, buffered)
        }
        // onPositionRelative
        if (this.percentProgress != percentProgress || this.percentBuffered != percentBuffered) {
            this.percentProgress = percentProgress
            this.percentBuffered = percentBuffered
            snapshotListeners().forEach {
                it.onPositionRelative(this@PodcastPlaybackManager, playbackModel ?: return@forEach, percentProgress, percentBuffered)
            }
        }
    }

    override fun play(model: IBaseMediaModel) {
        play(model, 0L)
    }

    override val isPrintIntoLogcat: Boolean
        get() = false

    override fun onPositionBufferedDurationChange(
        positionMs: Long,
        bufferedMs: Long,
        durationMs: Long,
        playbackStatesSnapshot: PlaybackStatesSnapshot
    ) {
        super.onPositionBufferedDurationChange(positionMs, bufferedMs, durationMs, playbackStatesSnapshot)
        // Regular position ticks from the player update the percentages without sending progress
        // or seek callbacks.
        notifyProgress(positionMs, bufferedMs, durationMs, false)
    }

    /**
     * Reports the hit's own time and duration, not the player's current position.
     */
    override fun onContentPart(hit: Hit) {
        super.onContentPart(hit)
        snapshotListeners().forEach {
            val episodeModel = episodeModel ?: return@forEach
            val timeMs = hit.timeMs
            it.onMediaProgressUpdate(this@PodcastPlaybackManager, episodeModel, timeMs, timeMs >= hit.durationMs)
        }
    }

    override fun onPlaybackSpeedChange(speed: Float) {
        super.onPlaybackSpeedChange(speed)
        snapshotListeners().forEach {
            it.onPlaybackSpeedChange(this@PodcastPlaybackManager, episodeModel ?: return@forEach, speed)
        }
    }

    override fun onPlaybackPaused(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onPlaybackPaused(playbackStatesSnapshot)
        logEvent("onPlaybackPaused()")
        snapshotListeners().forEach {
            it.onPaused(this@PodcastPlaybackManager, episodeModel ?: return@forEach)
        }
    }

    override fun onPlaybackResumed(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onPlaybackResumed(playbackStatesSnapshot)

        logEvent("onPlaybackResumed()")
        snapshotListeners().forEach {
            it.onResumed(this@PodcastPlaybackManager, episodeModel ?: return@forEach)
        }
    }

    override fun onCastActivated(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onCastActivated(playbackStatesSnapshot)
        snapshotListeners().forEach {
            it.onCastStarted(this@PodcastPlaybackManager, episodeModel ?: return@forEach)
        }
    }

    override fun onCastDeactivated(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onCastDeactivated(playbackStatesSnapshot)
        snapshotListeners().forEach {
            it.onCastFinished(this@PodcastPlaybackManager, episodeModel ?: return@forEach)
        }
    }

    override fun onPlaybackStateChange(state: Int, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onPlaybackStateChange(state, playbackStatesSnapshot)
        logEvent("onPlaybackStateChange(playbackState : $state)")
        // Any non-idle state clears the error flag, so only an idle state that directly follows
        // one of the marked errors reports a pause.
        if (state != Player.STATE_IDLE && errorOccurred.get())
            errorOccurred.set(false)

        // While casting, state changes are dropped until onStarted has been sent for the episode.
        if (!startedNotified.get() && playbackStatesSnapshot.isCasting)
            return

        when (state) {
            Player.STATE_IDLE -> snapshotListeners().forEach {
                if (errorOccurred.get()) {
                    it.onPaused(this@PodcastPlaybackManager, episodeModel ?: return@forEach)
                } else {
                    it.onStopped(this@PodcastPlaybackManager, episodeModel ?: return@forEach)
                }
            }
            Player.STATE_ENDED -> {
                // Sends a final update at the full duration when the last tick came in below 100
                // percent. This lets relative listeners reach 100 before onFinished.
                if (percentProgress < 100) {
                    notifyProgress(getDuration(), getBufferedPosition(), getDuration(), false)
                }
                snapshotListeners().forEach {
                    it.onFinished(this@PodcastPlaybackManager, episodeModel ?: return@forEach)
                }
            }
        }
    }

    override fun onIsPlayingChange(isPlaying: Boolean, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onIsPlayingChange(isPlaying, playbackStatesSnapshot)
        // Fires on the first change in either direction, so a change to not-playing can also
        // trigger onStarted.
        if (!startedNotified.get()) {
            startedNotified.set(true)
            snapshotListeners().forEach {
                it.onStarted(this@PodcastPlaybackManager, episodeModel ?: return@forEach)
            }
        }
    }

    override fun onAdPlaying(adType: Int, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onAdPlaying(adType, playbackStatesSnapshot)

        // Does nothing when the snapshot has no current ad holder. Otherwise the converted ad is
        // stored so that clicks and the stop notification can refer to it.
        val adHolder = playbackStatesSnapshot.currentAdHolder
        adHolder?.apply {
            adModel = adHolder.toPodcastAdModel(playbackStatesSnapshot, adType)
            adModel?.let { adModel ->
                snapshotListeners().forEach {
                    it.onAdPlaying(this@PodcastPlaybackManager, episodeModel ?: return@forEach, adModel)
                }
            }
        }
    }

    override fun onAdsLoaded(
        ads: Collection<AdHolder>,
        playbackStatesSnapshot: PlaybackStatesSnapshot
    ) {
        super.onAdsLoaded(ads, playbackStatesSnapshot)
        // Loaded ads are converted with ad type -1, the same as in getAds().
        val adModels: Collection<PodcastAdModel> = (ads.map { it.toPodcastAdModel(playbackStatesSnapshot, -1) })
        snapshotListeners().forEach {
            it.onAdsLoaded(this@PodcastPlaybackManager, episodeModel ?: return@forEach, adModels)
        }
    }

    override fun onAdFinished(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onAdFinished(playbackStatesSnapshot)
        clearCurrentAd()
    }

    override fun onAdSkipped(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onAdSkipped(playbackStatesSnapshot)
        clearCurrentAd()
    }

    override fun onAdClicked(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onAdClicked(playbackStatesSnapshot)
        adModel?.let { adModel ->
            snapshotListeners().forEach {
                it.onAdClicked(this@PodcastPlaybackManager, episodeModel ?: return@forEach, adModel)
            }
        }
    }

    /**
     * Listeners hear onAdStopped only when an ad was stored. The stored ad is cleared in every
     * case.
     */
    private fun clearCurrentAd() {
        adModel?.let { adModel ->
            snapshotListeners().forEach {
                it.onAdStopped(this@PodcastPlaybackManager, episodeModel ?: return@forEach, adModel)
            }
        }
        adModel = null
    }

    override fun onDownloadPrepareError(media: Media?) {
        media?.analytics?.videoId

        // Returns without reporting anything when the media or its analytics video id is missing.
        // Otherwise every download callback gets error code 1 for that id.
        val id = media?.analytics?.videoId ?: return
        downloadListeners.keys.filterNotNull()
            .forEach { it.onError(id, 1) }
    }

    override fun onDownloadObserver(id: String, state: Int, percentDownloaded: Float) {
        // Converts the downloader's state code into the code passed to ResolveDownloadAndPlay. For
        // example, 0 and 7 both become 2, and an unlisted code such as 5 becomes 1.
        val downloadState = when (state) {
            0 -> 2
            1 -> 5
            2 -> 3
            3 -> 4
            4 -> 6
            7 -> 2
            else -> 1
        }

        // Each state waits for the one reported before it, so they reach the callbacks in the
        // downloader's order (a late "downloading" would otherwise follow "completed").
        val previous = lastDownloadState
        lastDownloadState = scope.launch(Dispatchers.IO + Job()) {
            previous?.join()
            ResolveDownloadAndPlay(percentDownloaded,downloadState,this@PodcastPlaybackManager,id)()
        }
    }

    /** The download state handed on last (see [onDownloadObserver]). */
    private var lastDownloadState: Job? = null

    /**
     * Codes 2001 and 1000003 only set the error flag. Any other unrecoverable error posts
     * PlaybackErrorRunnable to the main thread, and other recoverable errors are ignored here.
     */
    override fun onError(errorCode: Int, exception: java.lang.Exception, recoverable: Boolean) {
        super.onError(errorCode, exception, recoverable)

        when (errorCode) {
            // these errors make the following idle state report a pause instead of a stop
            2001,
            1000003-> errorOccurred.set(true)

            else -> if (!recoverable)
                mainHandler.post(PlaybackErrorRunnable(this, 0))
        }
    }

    override fun toggleDataSaver(saveData: Boolean) {
        // Uses the audio formats the player currently offers, or an empty list when there are
        // none.
        val formats = playback.playbackParameters.playbackAudioFormats.orEmpty()
        val format = if (saveData) selectMinBitRate(formats) else selectMaxBitRate(formats)
        // When no format passes the bitrate filter, the call returns early and dataSaverEnabled
        // keeps its old value.
        if (format == null)
            return
        playback.setTrackTypeFormat(format)
        dataSaverEnabled = saveData
    }

    override fun onTracksChanged(
        trackType: Int,
        formats: Collection<TrackTypeFormat>,
        playbackStatesSnapshot: PlaybackStatesSnapshot
    ) {
        super.onTracksChanged(trackType, formats, playbackStatesSnapshot)
        // Only audio track changes are handled. The saved data-saver choice decides which bitrate
        // is applied to a new track list.
        when (trackType) {
            C.TRACK_TYPE_AUDIO -> {
                val format = if (dataSaverEnabled)
                    selectMinBitRate(formats)
                else
                    selectMaxBitRate(formats)

                if (format == null)
                    return
                playback.setTrackTypeFormat(format)
            }
        }
    }

    /**
     * Formats above 320000 are excluded, and the highest remaining bitrate wins. For example, from
     * 128000, 256000 and 512000 it picks 256000. An empty result gives null.
     */
    private fun selectMaxBitRate(formats: Collection<TrackTypeFormat>): TrackTypeFormat? {
        return formats
            .filter { it.bitRate <= 320000 }
            .maxByOrNull { it.bitRate }
    }
    /**
     * Formats below 24000 are excluded, and the lowest remaining bitrate wins. For example, from
     * 16000, 32000 and 64000 it picks 32000. An empty result gives null.
     */
    private fun selectMinBitRate(formats: Collection<TrackTypeFormat>): TrackTypeFormat? {
        return formats
            .filter { it.bitRate >=  24000 }
            .minByOrNull { it.bitRate }
    }
}
