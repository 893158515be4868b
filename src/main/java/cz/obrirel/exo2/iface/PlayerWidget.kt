/*
 * Contract for the view side of the player. It has show and enable toggles for controls and
 * gestures, and a registry of PlayerWidgetListener objects. It has hooks to bind a Media or a
 * Playback and to detach the Playback. It also exposes the underlying View, subtitle view and
 * debug TextView.
 */
package cz.obrirel.exo2.iface

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.ui.PlayerView

interface PlayerWidget {
    fun showLivePlaybackControls(show: Boolean)

    fun showProgress(show: Boolean)

    fun showSettings(show: Boolean)

    fun showFullscreen(show: Boolean)

    fun showSubtitles(show: Boolean)

    fun showChromecast(show: Boolean)

    fun showTitle(show: Boolean)

    fun showTimeContainer(show: Boolean)

    fun showTimePosition(show: Boolean)

    fun showTimeDuration(show: Boolean)

    fun setArtworkVisibility(visible: Boolean)

    fun setArtworkScaleType(scaleType: ImageView.ScaleType)

    fun showPlaybackControls(show: Boolean)

    fun showControllerDim(show: Boolean)

    fun enableSeekGestures(enable: Boolean)

    fun enableDoubleTapGestures(enable: Boolean)

    fun setShowBuffering(bufferingType: Int)

    fun setKeepScreenOnWhilePlaying(keepScreenOn: Boolean)

    fun registerListener(listener: PlayerWidgetListener)

    fun unregisterListener(listener: PlayerWidgetListener)

    fun isListenerRegistered(listener: PlayerWidgetListener): Boolean

    fun withMedia(media: Media)

    /**
     * Playback.withView and switchView hand a Playback its widget, while this method hands the
     * widget its Playback. detachPlayback is the counterpart.
     */
    fun setPlayback(playback: Playback)

    fun setPlayerResizeMode(resizeMode: Int)

    fun activateCast(activate: Boolean)

    fun activateFullscreen(activate: Boolean)

    fun setFastForwardIncrementMs(increment: Long)

    fun setRewindIncrementMs(increment: Long)

    fun detachPlayback()

    fun getListeners(): Iterator<PlayerWidgetListener>

    val isFullscreenActivated: Boolean

    val isDoubleTapEnabled: Boolean

    val playerView: View

    /**
     * The default getter returns a subtitle view only when playerView is a Media3 PlayerView. For
     * any other View, the as? cast yields null.
     */
    val subtitleView: View?
        get() = (playerView as? PlayerView)?.getSubtitleView()

    val debugView: TextView?
}
