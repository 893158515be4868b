package cz.obrirel.cns.video

import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView

import androidx.media3.common.C

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.stat.StatUtil
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.exo2.iface.AdvertPosition
import cz.obrirel.exo2.iface.Analytics
import cz.obrirel.exo2.iface.ImageListener
import cz.obrirel.exo2.iface.MediaArtSource
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.PlayerWidgetListener
import cz.obrirel.exo2.iface.TrackTypeFormat
import cz.obrirel.exo2.model.DefaultSznExo2Analytics
import cz.obrirel.exo2.model.DefaultSznExo2Media
import cz.obrirel.exo2.model.DefaultSznExo2MediaArtSource
import cz.obrirel.exo2.model.DefaultSznExo2NotificationMedia
import cz.obrirel.exo2.model.DefaultSznExo2PlaybackParameters
import cz.obrirel.exo2.widget.Exo2PlayerView

/**
 * Interface that can be used to simplify video player usage in view holders. All that's
 * needed to be done is:
 * - call [bindVideoPlayer] on view bind,
 * - implement (override) [exoPlayerView], [media], [playerContainer] (may be null),
 *   [videoDuration] (may be null)
 */
interface IVideoPlayerViewHolder : IVideoViewHolder, INonRecyclableHolder, IVideoPlayer, PlayerWidgetListener {
  /**
   * Log tag used for logging printing.
   */
  override val logTag: String
    get() = javaClass.simpleName

  /**
   * Container of the player. Hidden when no player media is available.
   */
  val playerContainer: ViewGroup?

  /**
   * [TextView] holding the duration of the video.
   */
  val videoDuration: TextView?

  /**
   * Text to be displayed in background-audio notification
   */
  val contentText: String?
    get() = null

  override fun onFullscreenChanged(playbackAttached: Boolean, fullscreen: Boolean) {
    super.onFullscreenChanged(playbackAttached, fullscreen)
    // Only entering fullscreen is forwarded; leaving it is left to the superclass.
    if (fullscreen) {
      playerManager?.showFullscreen(this)
    }
  }

  override fun onPlaybackControlButtonClicked(playbackAttached: Boolean) {
    super.onPlaybackControlButtonClicked(playbackAttached)
    // The duration label is hidden on the first control click, whether or not playback starts.
    videoDuration?.setVisible(false)
    // Playback is requested only when the view has no playback attached yet; an attached player
    // handles the click itself.
    if (!playbackAttached && media != null) {
      playerManager?.requestPlayback(media!!, exoPlayerView)
    }
  }

  override fun onTimeBarClicked(playbackAttached: Boolean, position: Long) {
    super.onTimeBarClicked(playbackAttached, position)
    // The tapped position is cached per media so a later playback can resume from it.
    media?.let { playerManager?.cachePlaybackPositionForMedia(it, position) }
  }

  override fun onTrackFormatSettingsChanged(playbackAttached: Boolean, trackTypeFormat: TrackTypeFormat) {
    super.onTrackFormatSettingsChanged(playbackAttached, trackTypeFormat)
    media?.let {
      // The safe cast yields null when the cached params are missing or of another type; every
      // copy below then stays null and null is cached and applied.
      var mediaParams = playerManager?.getCachedPlaybackParamsForMedia(it) as? DefaultSznExo2PlaybackParameters
      // Only audio, video and text formats are stored; any other track type leaves the cached
      // params unchanged.
      mediaParams = when(trackTypeFormat.trackType) {
        C.TRACK_TYPE_AUDIO -> mediaParams?.copy(playbackAudioFormat = trackTypeFormat)
        C.TRACK_TYPE_VIDEO -> mediaParams?.copy(playbackVideoFormat = trackTypeFormat)
        C.TRACK_TYPE_TEXT -> mediaParams?.copy(playbackTextFormat = trackTypeFormat)
        else -> mediaParams
      }
      playerManager?.cachePlaybackParamsForMedia(it, mediaParams)
      exoPlayerView.setViewsPlaybackParameters(mediaParams)
    }
  }

  override fun onPlaybackSpeedSettingsChanged(playbackAttached: Boolean, speed: Float) {
    super.onPlaybackSpeedSettingsChanged(playbackAttached, speed)
    media?.let {
      var mediaParams = playerManager?.getCachedPlaybackParamsForMedia(it) as? DefaultSznExo2PlaybackParameters
      // A null cache entry stays null here, so the speed is not kept for media without cached
      // params.
      mediaParams = mediaParams?.copy(playbackSpeed = speed)
      playerManager?.cachePlaybackParamsForMedia(it, mediaParams)
      exoPlayerView.setViewsPlaybackParameters(mediaParams)
    }
  }

  /**
   * Fetches the player view to be used.
   * This method is called by [bindVideoPlayer] when the holder is bound.
   * Implementors should return (usually) the value of a non-null property.
   */
  val exoPlayerView: Exo2PlayerView

  override val widget: PlayerWidget
    get() = exoPlayerView

  override val playerMedia: cz.obrirel.exo2.iface.Media?
    get() = this.media

  /**
   * Player media created by [bindVideoPlayer].
   */
  var media: cz.obrirel.exo2.iface.Media?

  override val isPrintIntoLogcat: Boolean
    get() = false

  /**
   * Binds the video player with video.
   *
   * @param media Data source of the player, can be audio, video, live stream.
   * Loading of the video is prevented if set to null.
   */
  fun bindVideoPlayer(media: Media?) {
    val exoMedia = media?.toPlayerMedia()
    this.media = exoMedia
    if (exoMedia == null) {
      playerContainer?.setVisible(false)
      exoPlayerView.setVisible(false)
      return
    }

    // The player view's tag holds the link of the media it was last bound to; rebinding the same
    // link returns here so playback and listeners are left untouched.
    if (exoPlayerView.tag == exoMedia.mediaLink
    ) return

    // The tag must be set before the view is shown so a later bind with the same link is skipped.
    exoPlayerView.tag = exoMedia.mediaLink
    playerContainer?.setVisible(true)
    exoPlayerView.setVisible(true)

    // prepare after measure and layout
    exoPlayerView.post {
      // Reads this.media rather than exoMedia, so if the holder was rebound before the post runs,
      // the art of the newer media is attached.
      this.media?.mediaArtSource?.attachToView(this)
    }

    // playback duration if present
    videoDuration?.let {

      // A zero or negative duration counts as absent and hides the duration view instead of
      // showing a formatted zero.
      val duration = media?.video?.duration?.takeIf { it > 0 }
      duration?.let { videoDuration?.text = with(CommonUtil) { it.toLong().formatMediaLengthToString() } }
      it.setVisible(duration != null)
    }

    // Unregistering first keeps the holder registered once even when the view is bound to a new
    // link repeatedly.
    exoPlayerView.unregisterListener(this)
    exoPlayerView.registerListener(this)
    exoPlayerView.withMedia(exoMedia)
  }

  /**
   * Loads the artwork of this art source into the player view of [holder].
   */
  fun MediaArtSource.attachToView(holder: IVideoPlayerViewHolder) {
    getMediaArtwork(Exo2PlayerView.MediaArtworkImageListener(holder.exoPlayerView))
  }

  /**
   * @return player media with url converted to https if possible and [Analytics] set,
   * or null when no url is available
   */
  fun Media.toPlayerMedia(): cz.obrirel.exo2.iface.Media? {
    // get url for current media type
    var mediaUrl = if (mediaType == Media.MediaType.LIVE) liveStreamUrl else video?.sdn

    // convert to https if needed
    mediaUrl = mediaUrl?.let { with(CommonUtil) { it.schemed() } }

    // create player media if url available
    return if (mediaUrl != null) {

      // A running live stream uses flags 4; every other media, including a finished live one, uses
      // 18.
      val sdnFlags = if (mediaType == Media.MediaType.LIVE && isRunning)
        // a running live stream gets its own sdn flags
        4
      else
        18

      DefaultSznExo2Media.Builder(mediaUrl)
        .setMediaType(1)
        .setSdnFlags(sdnFlags)
        .setAnalytics(getPlayerAnalytics())
        .setUserParameters(SznUserProvider.getInstance(exoPlayerView.context).getUserParamsForPlayer())
        .setNotificationMedia(
          mediaTitle?.let { title ->
            DefaultSznExo2NotificationMedia.Builder(title).apply {
                // The notification icon is loaded only when the media has a title, since the
                // notification is built only then.
                setCurrentLargeIcon(ResizedImageLoader(this@IVideoPlayerViewHolder, this@toPlayerMedia))
                setCurrentContentIntent(playerManager?.getContentIntent())
                setCurrentContentText(contentText)
              }.build()
          })
        .setMediaArtSource(
          DefaultSznExo2MediaArtSource.Builder()
            .apply {
              // Set art source URL
              resizeByWidthPx(exoPlayerView.context, 2560, trims?.get(Trims.TrimType.DEFAULT), true)
                ?.let { setMediaArtworkUrl(Uri.parse(it)) }
              // The artwork loader is set beside the URL above, so artwork is available even when
              // resizing returns no URL.
              setMediaArtwork(DisplayWidthImageLoader(this@IVideoPlayerViewHolder, this@toPlayerMedia))
            }
            .build())
        .addAdvertPositions(getAdvertPositions())
        .setTag(hashCode().toString())
        .build()
    } else null
  }

  /**
   * @return A set of advert positions for the given media item, or an empty list if no adverts
   * should play for the given media item.
   */
  fun Media.getAdvertPositions(): Collection<AdvertPosition> = listOf()

  /**
   * Creates a new instance of [Analytics] with the analytics parameters set from [Media] object.
   */
  fun Media.getPlayerAnalytics(): Analytics {
    val analyticsBuilder = DefaultSznExo2Analytics.Builder()
    // Optional fields are set only when present; video id is always set, turning a null id into
    // the text "null".
    id?.let { analyticsBuilder.setContextId(it) }
    analyticsBuilder.setVideoId(videoportalId.toString())
    mediaTitle?.let { analyticsBuilder.setVideoName(it) }
    analyticsBuilder.setService(StatUtil.APP_NAME)
    analyticsBuilder.setPip(AlwaysFalse)
    analyticsBuilder.setVideoType("")
    analyticsBuilder.setSectionName("")
    return analyticsBuilder.build()
  }

  /**
   * Loads the image from [imageUrl] as a bitmap and passes the result or the failure
   * to this [ImageListener] on the main thread.
   */
  fun ImageListener.handleImageUrl(imageUrl: String?) {
    // create [Handler] for posting callbacks to the main thread
    val mainHandler = Handler(Looper.getMainLooper())

    // ensure context valid
    val context = exoPlayerView.context
    // No load is started for a context Glide rejects, and the listener then gets neither callback.
    if (!with(CommonUtil) { context.isValidContextForGlide }) return

    // load the bitmap with the disk cache strategy decided for the url and submit with callbacks
    CnsUtil.decideDiskCacheStrategy(
            Glide.with(context).asBitmap().load(imageUrl), imageUrl)
        .listener(object : RequestListener<Bitmap?> {
          // Returning true marks the result as handled by this listener; the bitmap reaches the
          // caller only through the main-thread post.
          override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap?>?,
                                       dataSource: DataSource, isFirstResource: Boolean): Boolean {
            mainHandler.post { onImage(resource) }
            return true
          }

          override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap?>,
                                    isFirstResource: Boolean): Boolean {
            // Failures are delivered on the main thread too, so listeners never see a background
            // thread.
            mainHandler.post { onError(e) }
            return true
          }
        }).submit()
  }
}
