package cz.obrirel.ads.ui.media.player

import android.view.View
import android.view.ViewGroup
import androidx.media3.common.C
import cz.obrirel.ads.utils.Log
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.PlayerWidgetListener
import cz.obrirel.exo2.iface.TrackTypeFormat
import cz.obrirel.exo2.model.DefaultSznExo2PlaybackParameters

/**
 * Video holder that acts as its own widget listener and keeps cached playback parameters in sync
 * with track changes.
 */
interface IAdvertVideoPlayerViewHolder: IBaseAdvertVideoViewHolder, IAdvertVideoPlayer, PlayerWidgetListener {

    var playerContainer: ViewGroup?

    override val logTag: String
        get() = javaClass.simpleName

    override val playerMedia: Media?
        get() = media
    override val playerWidget: PlayerWidget?
        get() = exoAdvertPlayerView

    override fun onTrackFormatSettingsChanged(
        playbackAttached: Boolean,
        trackTypeFormat: TrackTypeFormat
    ) {
        super<PlayerWidgetListener>.onTrackFormatSettingsChanged(playbackAttached, trackTypeFormat)
        // Cached parameters are updated only when they are DefaultSznExo2PlaybackParameters; for
        // other track types the cached object is stored back unchanged.
        media?.also { media ->
            (advertPlayerManager?.getCachedPlaybackParamsForMedia(media) as? DefaultSznExo2PlaybackParameters)
                ?.let {
                    when(trackTypeFormat.trackType) {
                        C.TRACK_TYPE_VIDEO -> it.copy(playbackVideoFormat = trackTypeFormat)
                        C.TRACK_TYPE_AUDIO -> it.copy(playbackAudioFormat = trackTypeFormat)
                        C.TRACK_TYPE_TEXT -> it.copy(playbackTextFormat = trackTypeFormat)
                        else -> it
                    }
                }.also { params ->
                    params?.let { advertPlayerManager?.cachePlaybackParamsForMedia(media, it) }
                    // A null params value is still passed on when no cache entry exists or the
                    // cast fails.
                    exoAdvertPlayerView?.setViewsPlaybackParameters(params)
                }
        }
    }


    /**
     * Bind valid media to display new video with player. It will also make player or whole video layout
     * visible if needed and check whether the view holder already has the player with the same media
     */
    fun bindVideoPlayer(validatedMedia: Media?) {
        this.media = validatedMedia
        // Media is cleared before the null check, so an unbound holder hides both views and keeps
        // no stale media.
        if (validatedMedia == null) {
            playerContainer?.visibility = View.GONE
            exoAdvertPlayerView?.visibility = View.GONE
            exoAdvertPlayerView?.tag = null
            Log.e(logTag, "bindVideoPlayer() playerMedia is null")
            return
        }

        // early return when new video is same as actual video is playing
        if (exoAdvertPlayerView?.tag == validatedMedia.mediaLink) {
            return
        }

        // Save the media url to detect the same media on the next bind
        exoAdvertPlayerView?.tag = validatedMedia.mediaLink

        playerContainer?.visibility = View.VISIBLE
        exoAdvertPlayerView?.visibility = View.VISIBLE

        // The view is attached to the manager's playback after layout via post, and is skipped
        // when no player manager is set at that time; the playback's handling flags come from its
        // AdvertPlayerInitializer.
        exoAdvertPlayerView?.post {
            advertPlayerManager?.also {
                exoAdvertPlayerView?.setPlayback(it.exoPlayback)
            }
        }

        // register and unregister to prevent multiple binding to the instance
        exoAdvertPlayerView?.unregisterListener(this)
        // Unregistering first keeps exactly one registration of this holder across repeated binds.
        exoAdvertPlayerView?.registerListener(this)

        // bind the actual media url into player
        exoAdvertPlayerView?.withMedia(validatedMedia)
    }

}
