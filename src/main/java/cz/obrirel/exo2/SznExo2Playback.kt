/*
 * Wraps a local ExoPlayer and an optional CastPlayer behind the Playback interface, keeping one of
 * them as currentPlayer, which nearly every control and state getter goes through. The constructor
 * builds the local pipeline (renderers, track selector, media source factory, load control,
 * bandwidth meter, analytics collector). It then adds the media session, notification manager and
 * cast wiring that the Initializer flags ask for. setMedia turns a Media into a MediaItem,
 * preferring a stored download, and loads it into whichever player is current; toggleCast moves
 * media, position, play state and speed from one player to the other. Preview, ad and track
 * requests change the players and are reported to the listeners in listenersHolder.
 */
package cz.obrirel.exo2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView

import androidx.media3.cast.CastPlayer
import androidx.media3.common.AdViewProvider
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.util.Clock
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.offline.DefaultDownloadIndex
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.util.EventLogger
import androidx.media3.session.MediaSession
import androidx.media3.ui.PlayerNotificationManager
import androidx.media3.ui.PlayerView

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient

import cz.obrirel.exo2.iface.AdActionHandler
import cz.obrirel.exo2.iface.AdHolder
import cz.obrirel.exo2.iface.Initializer
import cz.obrirel.exo2.iface.ListenersHolder
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.MediaSessionConstruction
import cz.obrirel.exo2.iface.NotificationConstruction
import cz.obrirel.exo2.iface.Playback
import cz.obrirel.exo2.iface.PlaybackStateHolder
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.SznPlaybackParameters
import cz.obrirel.exo2.iface.TrackTypeFormat
import cz.obrirel.exo2.model.DefaultAnalyticsHitListener
import cz.obrirel.exo2.model.DefaultMediaDescriptionAdapter
import cz.obrirel.exo2.model.DefaultSznExo2BaseMediaSource
import cz.obrirel.exo2.model.DefaultSznExo2CastSessionAvailabilityListener
import cz.obrirel.exo2.model.DefaultSznExo2ListenersHolder
import cz.obrirel.exo2.model.DefaultSznExo2Media
import cz.obrirel.exo2.model.DefaultSznExo2MediaItemConverter
import cz.obrirel.exo2.model.DefaultSznExo2MediaPreview
import cz.obrirel.exo2.model.DefaultSznExo2MediaPreview.DefaultSznExo2MediaPreviewState
import cz.obrirel.exo2.model.DefaultSznExo2MediaSessionCallback
import cz.obrirel.exo2.model.DefaultSznExo2MediaSourceFactory
import cz.obrirel.exo2.model.DefaultSznExo2NotificationConstruction
import cz.obrirel.exo2.model.DefaultSznExo2NotificationListener
import cz.obrirel.exo2.model.DefaultSznExo2NotificationMediaImageListener
import cz.obrirel.exo2.model.DefaultSznExo2PlaybackParameters
import cz.obrirel.exo2.model.DefaultSznExo2PlaybackStatesSnapshot
import cz.obrirel.exo2.model.DefaultSznExo2PlayerAnalyticsListener
import cz.obrirel.exo2.model.DefaultSznExo2PlayerListener
import cz.obrirel.exo2.model.ad.DefaultSznExo2AdsLoader
import cz.obrirel.exo2.model.ad.DefaultSznExo2VastHolder
import cz.obrirel.exo2.model.ad.SznExo2AdGroup
import cz.obrirel.exo2.widget.WidgetUtils
import cz.obrirel.exo2.widget.bind.ViewHierarchyBinding

import java.util.LinkedList
import java.util.concurrent.TimeUnit

internal class SznExo2Playback(private val initializer: Initializer) : Playback, PlaybackStateHolder, AdActionHandler,
    ViewHierarchyBinding.AdOverlayViewGroupClickListener {
  private var media: Media? = null
  /**
   * Changed only through toggleMediaSessionControls; starts enabled.
   */
  internal var sessionControlsEnabled: Boolean = true
    private set
  /**
   * Holds the playback parameters passed to the latest setMedia call, including the null passed by
   * toggleCast.
   */
  internal var pendingInitPlaybackParams: SznPlaybackParameters? = null
  internal val defaultSznExo2ImageListener = DefaultSznExo2NotificationMediaImageListener(this)

  override var savedState: Bundle? = null
  override val listenersHolder: ListenersHolder
  override var playerWidget: PlayerWidget? = null
    private set

  private val defaultRenderersFactory: DefaultRenderersFactory
  internal val defaultTrackSelector: DefaultTrackSelector
  internal val defaultSznExo2MediaSourceFactory: DefaultSznExo2MediaSourceFactory
  private val defaultLoadControl: DefaultLoadControl
  private val defaultBandwidthMeter: DefaultBandwidthMeter
  internal val analyticsCollector: DefaultAnalyticsCollector
  private val exoPlayer: ExoPlayer
  private val castContext: CastContext?
  override val castContextId: String
  private val castPlayer: CastPlayer?
  private val playerListener: DefaultSznExo2PlayerListener
  private val analyticsListener: DefaultSznExo2PlayerAnalyticsListener
  /**
   * Starts as exoPlayer and is switched only by toggleCast; getters and controls read it at call
   * time, so their results follow the active device.
   */
  internal var currentPlayer: Player
    private set
  private val playbackParams: DefaultSznExo2PlaybackParameters
  private val downloadIndex: DefaultDownloadIndex
  /**
   * Both flags are read once from the Initializer at construction and never change afterwards.
   */
  private val hasPlayerHandleAds: Boolean
  private val hasPlayerHandleAudioFocus: Boolean

  private var playerAnalyticsHitListener: PlayerListener? = null

  private var mediaSession: MediaSession? = null
  private var mute: Boolean = false

  private var playerNotificationConstruction: NotificationConstruction? = null
  internal var playerNotificationManager: PlayerNotificationManager? = null

  internal var adsLoader: DefaultSznExo2AdsLoader? = null
    private set

  /**
   * Looked up again on each access from the current cast session, so it is null whenever no cast
   * session is running or cast is unavailable.
   */
  private val remoteMediaClient: RemoteMediaClient?
    get() = castContext?.sessionManager?.currentCastSession?.remoteMediaClient

  init {
    sessionControlsEnabled = true
    listenersHolder = initializer.initListenersHolder ?: DefaultSznExo2ListenersHolder()
    defaultRenderersFactory = DefaultRenderersFactory(initializer.appContext)
    defaultTrackSelector = DefaultTrackSelector(initializer.appContext, AdaptiveTrackSelection.Factory())
    defaultSznExo2MediaSourceFactory = DefaultSznExo2MediaSourceFactory(this, initializer.appContext)
    defaultLoadControl = DefaultLoadControl()
    defaultBandwidthMeter = DefaultBandwidthMeter.Builder(initializer.appContext).build()
    // The same collector instance goes to the ExoPlayer builder below, so listeners added to it
    // see only the local player's events.
    analyticsCollector = DefaultAnalyticsCollector(Clock.DEFAULT)

    // Default Exo Builder
    val builder = ExoPlayer.Builder(initializer.appContext, defaultRenderersFactory,
        defaultSznExo2MediaSourceFactory, defaultTrackSelector, defaultLoadControl, defaultBandwidthMeter,
        analyticsCollector)
        .setSeekBackIncrementMs(initializer.notificationConstruction?.getSeekBackIncrementMs() ?: SznExo2.Consts.TEN_SEC_MS)
        .setSeekForwardIncrementMs(initializer.notificationConstruction?.getSeekForwardIncrementMs() ?: SznExo2.Consts.TEN_SEC_MS)
    // Seek increments come from the notification construction when one is given, otherwise
    // SznExo2.Consts.TEN_SEC_MS for both directions.
    exoPlayer = builder.build()

    // Cast availability is set before the context is fetched, and castPlayer exists only when a
    // CastContext was returned.
    SznExo2.Cast.setAppCastAvailability(initializer.hasPlayerHandleCast())
    castContext = SznExo2.Cast.getCastContext(initializer.appContext)
    castContextId = initializer.castContextId
    castPlayer = if (castContext == null) null else CastPlayer(castContext, DefaultSznExo2MediaItemConverter(this))
    playerListener = DefaultSznExo2PlayerListener(this)
    analyticsListener = DefaultSznExo2PlayerAnalyticsListener(this)
    // Playback always begins on the local player; toggleCast is the only way onto the cast device.
    currentPlayer = exoPlayer
    playbackParams = DefaultSznExo2PlaybackParameters(SznExo2.Consts.DEFAULT_PLAYBACK_SPEED,
        SznExo2.Consts.DEFAULT_PLAYBACK_SPEEDS).also {
      // The parameters object is registered as a listener so it is kept up to date with playback
      // events while the speed below is taken from it.
      listenersHolder.registerListener(it)
    }
    downloadIndex = DefaultDownloadIndex(StandaloneDatabaseProvider(initializer.appContext))

    hasPlayerHandleAds = initializer.hasPlayerHandleAdClicks()
    hasPlayerHandleAudioFocus = initializer.hasPlayerHandleAudioFocus()

    // Initialization ...
    exoPlayer.addListener(playerListener)
    exoPlayer.playbackParameters = exoPlayer.playbackParameters.withSpeed(playbackParams.playbackSpeed)
    // Needs currentPlayer and hasPlayerHandleAudioFocus, so it must run after both are assigned
    // above.
    applyAudioAttributes()
    exoPlayer.setHandleAudioBecomingNoisy(initializer.hasPlayerHandleBecomingNoisy())

    // Logging
    val eventLoggerTag = initializer.eventLoggerTag
    // A logger with a custom tag is used only for a non-blank tag; enabling logging with a null or
    // blank tag falls back to EventLogger's default tag.
    if (initializer.isEventLoggerEnable() && eventLoggerTag != null && !eventLoggerTag.isBlank()) {
      analyticsCollector.addListener(EventLogger(eventLoggerTag))
    } else if (initializer.isEventLoggerEnable()) {
      analyticsCollector.addListener(EventLogger())
    }

    analyticsCollector.addListener(analyticsListener)

    // Analytics feature
    if (initializer.hasPlayerHandleAnalytics()) {
      playerAnalyticsHitListener = DefaultAnalyticsHitListener()
    }
    listenersHolder.registerListener(playerAnalyticsHitListener)

    // MediaSession feature
    if (initializer.hasPlayerHandleMediaSession()) {
      val mediaSessionConstruction: MediaSessionConstruction? = initializer.mediaSessionConstruction
      // The session is always bound to exoPlayer, so it keeps pointing at the local player even
      // while casting.
      val mediaSessionBuilder =  MediaSession.Builder(initializer.appContext, exoPlayer)

      if (mediaSessionConstruction != null) {
        mediaSessionBuilder.setId(mediaSessionConstruction.sessionId)
        mediaSessionConstruction.activityIntent?.let {
          mediaSessionBuilder.setSessionActivity(it)
        }
      }

      mediaSessionBuilder.setCallback(DefaultSznExo2MediaSessionCallback(this))
      mediaSession = mediaSessionBuilder.build()
    }

    // Notification feature
    if (initializer.hasPlayerHandleNotification()) {
      val notificationConstruction: NotificationConstruction = initializer.notificationConstruction
        ?: DefaultSznExo2NotificationConstruction(this)
      playerNotificationConstruction = notificationConstruction

      playerNotificationManager = PlayerNotificationManager.Builder(initializer.appContext,
          notificationConstruction.notificationId, initializer.appContext.getString(notificationConstruction.channelResId))
          .setChannelNameResourceId(notificationConstruction.channelResId)
          .setMediaDescriptionAdapter(DefaultMediaDescriptionAdapter(this))
          .setNotificationListener(DefaultSznExo2NotificationListener(this))
          .setSmallIconResourceId(notificationConstruction.smallIconResId)
          .build().apply {
            // Runs only when the media session feature built a session; otherwise the notification
            // has no session token.
            mediaSession?.platformToken?.run(this::setMediaSessionToken)
          }
    } else {
      playerNotificationManager = null
    }

    // Registered at the end of setup and unregistered in release, so the id stays registered for
    // the object's whole life.
    SznExo2.Cast.registerCastContextId(castContextId)

    // The availability listener is attached last, once every field it might reach through this
    // object has been assigned.
    castPlayer?.setSessionAvailabilityListener(DefaultSznExo2CastSessionAvailabilityListener(this))
  }

  override val isMuted: Boolean
    get() = mute
  override val isLoading: Boolean
    get() = currentPlayer.isLoading

  override fun clickAd(context: Context?) {
    // A VAST holder's click wins when available; otherwise the click-through URI of the ad at the
    // current group and index from the ads loader is used.
    val preparedVideoClick: String? = when {
      isVastHolderAvailable -> vastHolder?.getVideoClick()
      else -> adsLoader?.getCurrentAd(playbackStates.adGroupIndex, playbackStates.adIndexInAdGroup)
          ?.videoClick?.clickThrough?.uri
    }

    when {
      // Without a click URL nothing happens and listeners are not told about the click.
      preparedVideoClick == null -> return
      hasPlayerHandleAds -> {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(preparedVideoClick.trim())).apply {
          // NEW_TASK is needed because the given context need not be an Activity.
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          addCategory(Intent.CATEGORY_BROWSABLE)
        }

        // The browser is opened only if some activity can handle the URI; listeners below are
        // notified either way once a URL existed.
        if (context != null && intent.resolveActivity(context.packageManager) != null) {
          context.startActivity(intent)
        }
      }
    }

    listenersHolder.listeners.forEach {
      it.onAdClicked(playbackStates)
    }
  }

  override fun applyAudioAttributes() {
    // Called again after a player switch and before muted previews, because each player carries
    // its own attributes; focus handling follows the Initializer flag.
    currentPlayer.setAudioAttributes(AudioAttributes.DEFAULT, hasPlayerHandleAudioFocus)
  }

  internal fun createAdsLoader(context: Context): AdsLoader = DefaultSznExo2AdsLoader(this, context).also {
    // Keeps the created loader so ad getters, clickAd, skipAd and release can reach it.
    adsLoader = it
  }

  override fun endCastSession() {
    castContext?.sessionManager?.endCurrentSession(true)
  }

  override fun fastForward(step: Long) {
    // Plain relative seek with no clamping here, e.g. position 42000 and step 10000 seeks to
    // 52000.
    currentPlayer.seekTo(currentPlayer.currentPosition + step)
  }

  override fun finishPreview() {
    // Previews are driven only on the local player; every preview method returns early while
    // casting.
    if (isCasting) return

    preview?.takeIf {
      // A preview may be finished from the started or paused state; init or already finished
      // previews are ignored.
      it.state.isStarted || it.state.isPaused
    }
    ?.run {
      state = DefaultSznExo2MediaPreviewState.FINISHED
      playbackParams.onPreviewChanged(this)
      // Undoes the mute that setMedia applies to a preview in its init state, and restarts
      // playback if the preview had been paused.
      setMute(false)

      if (!isPlaying) {
        play()
      }

      listenersHolder.listeners.forEach {
        it.onPreviewFinished()
      }
    }
  }


  override val adActionHandler: AdActionHandler get() = this
  override val adGroupIndex: Int
    get() = currentPlayer.currentAdGroupIndex
  override val adGroups: Array<SznExo2AdGroup>
    get() = adsLoader?.adGroups?.toTypedArray() ?: arrayOf()
  override val adIndexInAdGroup: Int
    get() = currentPlayer.currentAdIndexInAdGroup
  override val adType: Int
    get() = when {
      // Any non-ad playback reports NO_AD_PLAYING without touching the timeline.
      !currentPlayer.isPlayingAd -> SznExo2.Types.NO_AD_PLAYING
      else -> {
        val currentPeriodIndex: Int = currentPlayer.currentPeriodIndex
        val currentAdGroupIndex: Int = currentPlayer.currentAdGroupIndex
        // The current ad group's time in the current period decides the roll type: 0 is a preroll,
        // C.TIME_END_OF_SOURCE is a postroll, any other time is a midroll.
        val adPositionUs: Long = currentPlayer.currentTimeline.getPeriod(currentPeriodIndex,
            Timeline.Period()).getAdGroupTimeUs(currentAdGroupIndex)

        // 1 = before media, 2 = between media, 3 = after media
        when (adPositionUs) {
          0L -> SznExo2.Types.AD_TYPE_PREROLL
          C.TIME_END_OF_SOURCE -> SznExo2.Types.AD_TYPE_POSTROLL
          else -> SznExo2.Types.AD_TYPE_MIDROLL
        }
      }
    }

  // no ad view group is provided when the widget has no PlayerView
  val adViewProvider: AdViewProvider
    get() = playerWidget?.playerView as? PlayerView ?: AdViewProvider { null }
  override val adsCountInAdGroup: Int
    get() = adsLoader?.getAdsCountForAdGroup(adGroupIndex) ?: 0
  override val adsStartPositionsMs: LongArray
    get() = adsLoader?.getAllAds()?.run {
      map {
        // Ad start times are stored in microseconds, e.g. 30000000 µs becomes 30000 ms.
        TimeUnit.MICROSECONDS.toMillis(it.startTimeUs)
      }.toLongArray()
    } ?: longArrayOf()
  override val bufferedMs: Long
    get() = currentPlayer.bufferedPosition
  override val castState: Int
    get() = castContext?.castState ?: SznExo2.Types.CAST_STATE_NOT_INITIALIZED
  override val contentBufferedMs: Long
    get() = currentPlayer.contentBufferedPosition
  override val contentDurationMs: Long
    get() = currentPlayer.contentDuration
  override val contentPositionMs: Long
    get() = currentPlayer.contentPosition
  override val currentAdHolder: AdHolder?
    get() = adsLoader?.getCurrentAd(adGroupIndex, adIndexInAdGroup)
  override val currentMedia: Media?
    get() = media
  override val durationMs: Long
    get() = when {
      // For live streams on a cast device the remote client's seekable range end stands in for the
      // duration, and the player's duration is used only if no remote client exists.
      isCasting && isLive -> remoteMediaClient?.approximateLiveSeekableRangeEnd ?: currentPlayer.duration
      else -> currentPlayer.duration
    }
  internal val exoPlaybackLooper: Looper
    get() = exoPlayer.playbackLooper
  override val mediaSessionToken: Any?
    get() = mediaSession?.platformToken
  override val playWhenReady: Boolean
    get() = currentPlayer.playWhenReady
  override val playbackParameters: SznPlaybackParameters
    get() = playbackParams.copy()
  override val playbackState: Int
    get() = currentPlayer.playbackState
  override val playbackStates: PlaybackStatesSnapshot
    get() = DefaultSznExo2PlaybackStatesSnapshot.Builder().buildUpon(this)
  internal val playerAppLooper: Looper
    get() = currentPlayer.applicationLooper
  override val positionMs: Long
    get() = currentPlayer.currentPosition
  override val preview: DefaultSznExo2MediaPreview?
    get() = media?.preview
  override val vastHolder: DefaultSznExo2VastHolder?
    get() = media?.vastHolder
  override val isCastSessionAvailable: Boolean
    get() = castPlayer?.isCastSessionAvailable ?: false
  override val isCasting: Boolean
    get() = castPlayer != null && currentPlayer == castPlayer
  override val isLive: Boolean
    get() = currentPlayer.isCurrentMediaItemLive
  override val isOnLiveEdge: Boolean
    get() = (durationMs - positionMs < SznExo2.Consts.LIVE_PLAYBACK_MAXIMUM_OFFSET).let {
      isLive && it
    }
  override val isPlaying: Boolean
    get() = currentPlayer.isPlaying
  override val isPlayingAd: Boolean
    get() = currentPlayer.isPlayingAd

  override fun onFullscreenClick(fullscreen: Boolean) {
    playerWidget?.activateFullscreen(fullscreen)
  }

  override fun onMuteClick(isMute: Boolean) {
    setMute(isMute)
  }

  override fun pause() {
    currentPlayer.pause()
  }

  override fun pausePreview() {
    if (isCasting) return

    preview?.takeIf {
      // Only a started preview can be paused; this also pauses the player itself.
      it.state.isStarted
    }
        ?.run {
          state = DefaultSznExo2MediaPreviewState.PAUSED
          playbackParams.onPreviewChanged(this)
          currentPlayer.pause()

          listenersHolder.listeners.forEach {
            it.onPreviewPaused()
          }
        }
  }


  override fun play() {
    when {
      // An idle player is prepared first so play works right after setMedia or stop.
      currentPlayer.playbackState == Player.STATE_IDLE -> prepare()
    }

    currentPlayer.play()
  }

  override fun prepare() {
    // The notification is attached to exoPlayer even when the cast player is current.
    playerNotificationManager?.setPlayer(exoPlayer)

    currentPlayer.prepare()
  }

  internal fun prepareVastHolder() {
    if (isCasting) return

    when {
      // Listeners are told to prepare native adverts only when a VAST holder is available and
      // playback is local.
      !isVastHolderAvailable -> return
    }

    listenersHolder.listeners.forEach {
      it.onPrepareNativeAdverts(playbackStates)
    }
  }

  override fun release() {
    // Teardown order: notification and session first, then the cast availability listener before
    // the cast player itself is released, then ads loader and both players.
    media = null
    playerNotificationManager?.setPlayer(null)
    mediaSession?.run { release() }
    castPlayer?.setSessionAvailabilityListener(null)
    adsLoader?.release()
    castPlayer?.release()
    exoPlayer.release()

    SznExo2.Cast.unregisterCastContextId(castContextId)
  }

  override fun restoreState() {
    savedState?.run {
      // Reads the keys written by saveState; a missing position key gives Bundle's default of 0.
      getParcelable<Media>("media")?.run {
        setMedia(this, savedState?.getLong("position") ?: 0L, savedState
            ?.getParcelable<DefaultSznExo2PlaybackParameters>("playbackParameters"))

        // The saved bundle is cleared only when it held media, so a bundle without media stays in
        // place.
        savedState = null
      }
    }
  }

  override fun rewind(step: Long) {
    currentPlayer.seekTo(currentPlayer.currentPosition - step)
  }

  override fun saveState() {
    // The media saved is the copy setMedia built, and the position is taken from the current
    // player at save time.
    savedState = Bundle().apply {
      putParcelable("media", media)
      putLong("position", positionMs)
      putParcelable("playbackParameters", playbackParams)
    }
  }

  override fun seekTo(positionMs: Long) {
    currentPlayer.seekTo(positionMs)
  }

  override fun seekToDefaultPosition() {
    // For live cast playback it jumps to the remote client's approximate live end; with no remote
    // client nothing happens.
    when {
      isCasting && isLive -> remoteMediaClient?.run {
        currentPlayer.seekTo(approximateLiveSeekableRangeEnd)
      }
      else -> currentPlayer.seekToDefaultPosition()
    }
  }

  override fun setMedia(media: Media, positionMs: Long, playbackParameters: SznPlaybackParameters?) {
    this.media = DefaultSznExo2Media.Builder(media).apply {
      // Ad positions starting in [0, positionMs) are passed to remAdvertPositions, e.g. resuming
      // at 60000 passes ads at 0 and 30000 but not one at 120000; a start position of 0 passes
      // none.
      remAdvertPositions(media.advertPositions?.filter {
        it.startAtMs in 0L until positionMs
      } ?: emptyList())
    }.build()

    this.media?.also { media ->
      media.preview?.run {
        // Here durationMs is the preview's own duration, so resuming at or past the preview length
        // marks it finished at once.
        if (positionMs >= durationMs) {
          state = DefaultSznExo2MediaPreviewState.FINISHED
        }
      }

      // Only media with a VAST holder repeats; any other media turns repeat off, so it does not
      // keep the mode an earlier VAST media set.
      when {
        media.vastHolder != null -> currentPlayer.repeatMode = Player.REPEAT_MODE_ONE
        else -> currentPlayer.repeatMode = Player.REPEAT_MODE_OFF
      }

      playerWidget?.withMedia(media)

      // Stored before loading so the value is set by the time the new item is prepared.
      pendingInitPlaybackParams = playbackParameters

      val castMedia: Media? = when {
        isCasting -> DefaultSznExo2Media.Builder(media).apply {
          // For cast, a copy with the audio-video flag replaced by the VOD flag is used for
          // conversion; other flags and the local path keep the media unchanged.
          if ((media.sdnFlags and SznExo2.Types.SDN_FLAG_AUDIO_VIDEO) != 0) {
            remSdnFlag(SznExo2.Types.SDN_FLAG_AUDIO_VIDEO)
            addSdnFlag(SznExo2.Types.SDN_FLAG_VOD)
          }
        }
            .build()
        else -> media
      }

      // A finished download of the media link is preferred over converting the media; the non-null
      // assertion holds because castMedia is either the rebuilt copy or media itself.
      val mediaItem: MediaItem = (media.mediaLink?.let { downloadIndex.getDownload(it) }?.request?.toMediaItem()
          ?: SznExo2.Factory.convertMediaToMediaItem(castMedia!!))

      when {
        isCasting -> {
          val mediaSource: MediaSource = defaultSznExo2MediaSourceFactory.createMediaSource(mediaItem)
          (mediaSource as? DefaultSznExo2BaseMediaSource)?.run {
            // The base media source prepares asynchronously; its prepared item is posted to the
            // player's application looper so setMediaItem runs there. Other source types are set
            // directly from the created source's item.
            constructMediaSource { preparedSource ->
              preparedSource?.mediaItem?.let { preparedMediaItem ->
                Handler(currentPlayer.applicationLooper).post {
                  currentPlayer.setMediaItem(preparedMediaItem, positionMs)
                }
              }
            }
          } ?: currentPlayer.setMediaItem(mediaSource.mediaItem, positionMs)
        }
        else -> {
          when {
            !isVastHolderAvailable -> {
              media.preview?.run {
                // Without a VAST holder only a preview still in its init state is muted; a VAST
                // holder always mutes.
                if (!(state?.isInit == true)) return@run

                applyAudioAttributes()
                setMute(true)
              }
            }
            else -> {
              applyAudioAttributes()
              setMute(true)
            }
          }

          // Only sets the item; preparation is left to prepare or play.
          currentPlayer.setMediaItem(mediaItem, positionMs)
        }
      }
    }
  }

  override fun setMute(enable: Boolean) {
    mute = enable
    // Volume is set only on the current player, e.g. muting gives volume 0f and unmuting 1f.
    currentPlayer.volume = when {
      mute -> 0f
      else -> 1f
    }
  }

  override fun setPlaybackSpeed(speed: Float) {
    val playbackSpeed = when {
      // On the live edge speed is capped at LIVE_PLAYBACK_MAXIMUM_SPEED; elsewhere any given speed
      // is passed through unchanged.
      isOnLiveEdge -> speed.coerceAtMost(SznExo2.Consts.LIVE_PLAYBACK_MAXIMUM_SPEED)
      else -> speed
    }

    currentPlayer.setPlaybackParameters(currentPlayer.playbackParameters.withSpeed(playbackSpeed))
  }

  @Suppress("NestedBlockDepth")
  override fun setTrackTypeFormat(trackTypeFormat: TrackTypeFormat) {
    // All changes collect on one builder and are applied once by setParameters at the end, so a
    // partly built selection is never active.
    val parametersBuilder : DefaultTrackSelector.Parameters.Builder = defaultTrackSelector.buildUponParameters()

    fun applyCastTracks() {
      when (trackTypeFormat.trackType) {
        C.TRACK_TYPE_TEXT -> {
          // Cast text track ids are the hash code of the format label; a null label sends an empty
          // id array.
          val mappingArray = when (val indexId = trackTypeFormat.label?.hashCode()?.toLong())
          {
            null -> longArrayOf()
            else -> longArrayOf(indexId)
          }

          remoteMediaClient?.setActiveMediaTracks(mappingArray)
        }
      }
    }

    when (trackTypeFormat.trackType) {
      C.TRACK_TYPE_AUDIO -> {
        fun applyAudio(builder: DefaultTrackSelector.Parameters.Builder)
        {
          // Without mapped track info (nothing prepared yet) the audio change, language preference
          // included, is skipped.
          val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo = defaultTrackSelector.currentMappedTrackInfo ?: return
          builder.setPreferredAudioLanguage(trackTypeFormat.language)
              .setPreferredAudioRoleFlags(trackTypeFormat.roleFlags)

          // Only renderers of the requested type are touched; each of their groups gets an
          // override listing the format indices that SznExo2.Factory.compare accepts.
          for (i in 0 until mappedTrackInfo.rendererCount) {
            if (mappedTrackInfo.getRendererType(i) != trackTypeFormat.trackType) {
              continue
            }
            val trackGroups: TrackGroupArray = mappedTrackInfo.getTrackGroups(i)

            for (j in 0 until trackGroups.length)
            {
              val trackGroup: TrackGroup = trackGroups.get(j)
              val tracks = LinkedList<Int>()
              for (k in 0 until trackGroup.length) {
                val currentFormat: Format = trackGroup.getFormat(k)
                if (SznExo2.Factory.compare(trackTypeFormat, currentFormat)) {
                  tracks.add(k)
                }
              }
              builder.addOverride(TrackSelectionOverride(trackGroup, tracks))
            }
          }
        }

        applyAudio(parametersBuilder)
      }
      C.TRACK_TYPE_VIDEO -> {
        fun applyVideo(builder: DefaultTrackSelector.Parameters.Builder)
        {
          val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo = defaultTrackSelector.currentMappedTrackInfo ?: return

          // The auto value clears all video overrides so the adaptive selection picks again; any
          // other value overrides each video group with the matching format indices.
          val isAuto: Boolean = SznExo2.Consts.TRACK_TYPE_VIDEO_AUTO_VALUE.equals(trackTypeFormat)
          for (i in 0 until mappedTrackInfo.rendererCount) {
            if (mappedTrackInfo.getRendererType(i) != trackTypeFormat.trackType) {
              continue
            }
            val trackGroups: TrackGroupArray = mappedTrackInfo.getTrackGroups(i)
            when {
              isAuto -> {
                builder.clearOverridesOfType(C.TRACK_TYPE_VIDEO)
              }
              else -> for (j in 0 until trackGroups.length) {
                val trackGroup: TrackGroup = trackGroups.get(j)
                val tracks = LinkedList<Int>()
                for (k in 0 until trackGroup.length) {
                  val currentFormat: Format = trackGroup.getFormat(k)
                  if (SznExo2.Factory.compare(trackTypeFormat, currentFormat)) {
                    tracks.add(k)
                  }
                }
                builder.addOverride(TrackSelectionOverride(trackGroup, tracks))
              }
            }
          }
        }

        applyVideo(parametersBuilder)
      }
      C.TRACK_TYPE_TEXT -> {
        fun applyText(builder: DefaultTrackSelector.Parameters.Builder)
        {
          // Compared by equality with the disabled constant; a disabled choice clears text
          // overrides and disables the text track type.
          val isDisabled: Boolean = trackTypeFormat == SznExo2.Consts.TRACK_TYPE_TEXT_DISABLED
          builder.setPreferredTextLanguage(trackTypeFormat.language)
              .setPreferredTextRoleFlags(trackTypeFormat.roleFlags)

          when {
            isDisabled -> parametersBuilder.clearOverridesOfType(C.TRACK_TYPE_TEXT)
          }

          parametersBuilder.setRendererDisabled(C.TRACK_TYPE_TEXT, isDisabled)
              .setTrackTypeDisabled(trackTypeFormat.trackType, isDisabled)
        }

        applyText(parametersBuilder)
      }
    }

    when {
      // On a cast device only text choices are forwarded to the remote client; the local selector
      // below is updated in every case.
      isCasting -> applyCastTracks()
    }

    defaultTrackSelector.setParameters(parametersBuilder.build())

    when (trackTypeFormat.trackType) {
      // Only text changes are announced to listeners.
      C.TRACK_TYPE_TEXT -> listenersHolder.listeners.forEach {
        it.onTrackTypeFormatChange(trackTypeFormat, playbackStates)
      }
    }
  }

  override fun skipAd(context: Context?) {
    val playbackStates: PlaybackStatesSnapshot = this.playbackStates
    // Long.MIN_VALUE marks an ad without a skip offset, which can never be skipped.
    val skipAfterMs: Long = playbackStates.currentAdHolder?.skipAfterMs ?: Long.MIN_VALUE
    val positionMs: Long = playbackStates.positionMs

    when {
      // Skipping needs the position to have reached the offset, e.g. skipAfterMs 5000 fails at
      // 3000 and succeeds at 6000.
      skipAfterMs == Long.MIN_VALUE || skipAfterMs > positionMs -> return
    }

    adsLoader?.skipAd(adGroupIndex, adIndexInAdGroup)
  }

  override fun startCastSession(sessionIntent: Intent) {
    castContext?.sessionManager?.startSession(sessionIntent)
  }

  override fun startPreview() {
    if (isCasting) return

    preview?.takeIf {
      // Only a preview in its init state can start; a started, paused or finished one is ignored.
      it.state.isInit
    }
        ?.run {
          state = DefaultSznExo2MediaPreviewState.STARTED
          playbackParams.onPreviewChanged(this)

          // A player message fires when playback reaches the preview's duration and runs on the
          // application looper, where handlePausePreviewMessage decides whether to pause.
          exoPlayer.createMessage { messageType, _ -> handlePausePreviewMessage(this, messageType) }
              .setPosition(durationMs)
              .setType(MSG_PAUSE_PREVIEW)
              .setPayload(this)
              .setLooper(playerAppLooper).send()

          listenersHolder.listeners.forEach {
            it.onPreviewStarted()
          }
        }
  }

  override fun stop() {
    // The notification is detached before the player stops.
    playerNotificationManager?.setPlayer(null)

    currentPlayer.stop()
  }


  override fun switchView(oldView: PlayerWidget, newView: PlayerWidget?) {
    // Moves the current player from the old widget to the new one before the new widget gets this
    // playback.
    WidgetUtils.switchWith(oldView, newView, currentPlayer)
    playerWidget = newView
    playerWidget?.setPlayback(this)
  }

  override fun switchViewWithMedia(oldView: PlayerWidget, newView: PlayerWidget?) {
    // Clears the media and stops playback before switching views, so the new view starts with
    // nothing loaded.
    media = null
    playerWidget?.detachPlayback()
    stop()
    switchView(oldView, newView)
  }

  override fun toggleCast(activate: Boolean) {
    when {
      // Without cast support every listener gets CAST_NOT_SUPPORTED and nothing else changes.
      castContext == null || castPlayer == null -> {
        listenersHolder.listeners.forEach {
          it.onError(SznExo2.Types.PLAYBACK_ERROR_CODE_CAST_NOT_SUPPORTED, IllegalStateException("Cast is not available on this device."))
        }

        return
      }
    }

    val lastPlayer: Player = currentPlayer
    val currentPlayer: Player = when {
      activate -> castPlayer!!
      else -> exoPlayer
    }

    when (currentPlayer) {
      // Asking for the player that is already active does nothing.
      lastPlayer -> return
    }

    // With no media loaded the switch is skipped entirely and the old player stays current.
    val media: Media = media ?: return

    when (currentPlayer) {
      castPlayer -> when {
        !castPlayer!!.isCastSessionAvailable -> {
          listenersHolder.listeners.forEach {
            it.onError(SznExo2.Types.PLAYBACK_ERROR_CODE_CAST_SESSION_UNAVAILABLE, IllegalStateException("Cast session is not available."))
          }

          return
        }
      }
    }

    // The player listener moves to the new player; the analytics listener stays on the local
    // collector only while exoPlayer is active.
    currentPlayer.addListener(playerListener)
    lastPlayer.removeListener(playerListener)

    when (currentPlayer) {
      exoPlayer -> analyticsCollector.addListener(analyticsListener)
      else -> analyticsCollector.removeListener(analyticsListener)
    }

    (playerWidget?.playerView as? PlayerView)?.player = currentPlayer
    playerWidget?.activateCast(activate)

    val lastPlaybackState: Int = lastPlayer.playbackState
    val lastPlaybackSpeed: Float = lastPlayer.playbackParameters.speed
    var lastPlayWhenReadyState: Boolean = false
    val lastPosition: Long = when (lastPlaybackState) {
      // An ended session restarts from the default position and does not auto-play, since
      // playWhenReady stays false.
      Player.STATE_ENDED -> C.TIME_UNSET
      else -> {
        lastPlayWhenReadyState = lastPlayer.playWhenReady
        lastPlayer.currentPosition
      }
    }

    // The old player is stopped and emptied before currentPlayer changes, so setMedia below loads
    // into the new one.
    lastPlayer.stop()
    lastPlayer.clearMediaItems()

    this.currentPlayer = currentPlayer

    setMedia(media, lastPosition)

    // playWhenReady is set before prepare so the new player starts or stays paused as the old one
    // did.
    this.currentPlayer.playWhenReady = lastPlayWhenReadyState
    this.currentPlayer.prepare()

    val delayedApplyPlaybackSpeed = Runnable { setPlaybackSpeed(lastPlaybackSpeed) }
    when (currentPlayer) {
      // On cast the old speed is reapplied one SEC_MS later on the cast player's looper; on the
      // local player it is applied at once.
      castPlayer -> Handler(castPlayer!!.applicationLooper).postDelayed(delayedApplyPlaybackSpeed, SznExo2.Consts.SEC_MS)
      else -> delayedApplyPlaybackSpeed.run()
    }

    when {
      // Listeners get a snapshot taken after the switch, so it describes the new player.
      activate -> listenersHolder.listeners.forEach {
        it.onCastActivated(playbackStates)
      }
      else -> listenersHolder.listeners.forEach {
        it.onCastDeactivated(playbackStates)
      }
    }
  }

  override fun toggleMediaSessionControls(enable: Boolean) {
    this.sessionControlsEnabled = enable
  }

  override fun toggleNotificationPlayerConnection(connect: Boolean) {
    when {
      !connect -> playerNotificationManager?.setPlayer(null)
      // Connecting attaches the notification only when the current player is not idle; while idle
      // the request is ignored.
      currentPlayer.playbackState != Player.STATE_IDLE -> playerNotificationManager?.setPlayer(exoPlayer)
    }
  }

  override fun withDebugView(view: TextView) {
    // Binds the debug text view to the player current at this moment.
    WidgetUtils.with(view, currentPlayer)
  }

  override fun withView(view: PlayerWidget?) {
    WidgetUtils.with(view, currentPlayer)
    // The widget is bound to the current player first, then stored and given this playback.
    playerWidget = view
    playerWidget?.setPlayback(this)
  }


  companion object {
    @JvmStatic
    internal val TAG: String = "SznExo2Playback"

    @JvmStatic
    val MSG_PAUSE_PREVIEW: Int = 666

    // pauses the preview once it reaches its end, unless the user is premium
    private fun SznExo2Playback.handlePausePreviewMessage(preview: DefaultSznExo2MediaPreview, messageType: Int) {
      when {
        // Also requires the preview to still be started and the position to be at or past its
        // duration; a preview paused or finished earlier ignores the message.
        messageType == MSG_PAUSE_PREVIEW && preview.state.isStarted &&
            playbackStates.positionMs >= preview.durationMs && currentMedia?.userParameters?.isPremiumOrSbr != true -> {
          pausePreview()
        }
      }
    }
  }
}
