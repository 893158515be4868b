package cz.obrirel.exo2.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.media3.ui.TimeBar
import cz.obrirel.exo2.iface.ImageListener
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.widget.bind.ViewHierarchyBinding
import java.lang.ref.WeakReference

class Exo2PlayerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0,
  defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyle, defStyleRes), ViewHierarchyBinding.AdOverlayViewGroupInitializer,
  PlayerWidget, PlayerListener, TimeBar.OnScrubListener, View.OnClickListener, View.OnTouchListener {

  data class InitConfig(
    val showTitle: Boolean,
    val showSubtitles: Boolean,
    val showSettings: Boolean,
    val showChromecast: Boolean,
    val showTimeContainer: Boolean,
    val showTimePosition: Boolean,
    val showTimeDuration: Boolean,
    val showProgress: Boolean,
    val showFullScreen: Boolean,
    val showPlaybackControls: Boolean,
    val showLivePlaybackControls: Boolean,
    val showControllerDim: Boolean,
    val enableSeekGestures: Boolean,
    val isFullscreen: Boolean
  )
  /**
   * Same flags as InitConfig minus showControllerDim and isFullscreen.
   */
  data class PreAdConfig(
    val showTitle: Boolean,
    val showSubtitles: Boolean,
    val showSettings: Boolean,
    val showChromecast: Boolean,
    val showTimeContainer: Boolean,
    val showTimePosition: Boolean,
    val showTimeDuration: Boolean,
    val showProgress: Boolean,
    val showFullScreen: Boolean,
    val showPlaybackControls: Boolean,
    val showLivePlaybackControls: Boolean,
    val enableSeekGestures: Boolean
  )
  // Holds the player view weakly so a pending image load does not keep it alive.
  class MediaArtworkImageListener(view: Exo2PlayerView) : ImageListener {
    private val view = WeakReference(view)

    override fun onImage(bitmap: Bitmap?) {
      // Returns without effect when the view has already been collected, so a load that finishes
      // after the view is gone touches nothing.
      val view = this.view.get() ?: return
      view.artworkBitmap = bitmap
      view.artworkView.setImageBitmap(bitmap)
      view.castArtworkView.setImageBitmap(bitmap)
      // Artwork is made visible only while playback is being set up and before the first frame has
      // played; once playback has started, a late image only updates the bitmaps and leaves
      // visibility alone.
      if (view.isInitializingPlayback && !view.hasStartedPlaying) {
        view.artworkView.visibility = View.VISIBLE
      }
    }

    override fun onError(ex: Exception) {
      val view = this.view.get() ?: return
      // On a failed load the artwork is hidden and the cached bitmap cleared, while the image
      // views keep whatever bitmap they already show.
      view.artworkView.visibility = View.GONE
      view.artworkBitmap = null
    }
  }


  private lateinit var artworkView: ImageView
  private lateinit var castArtworkView: ImageView
  /**
   * Null until an image arrives, and reset to null when loading fails.
   */
  private var artworkBitmap: Bitmap? = null
  private var hasStartedPlaying = false
  private var isInitializingPlayback = false
}
