/*
 * Fullscreen player frame that inflates its own layout and reacts to fullscreen changes from its
 * player view. Leaving fullscreen while linked to a source player asks the manager to hide
 * fullscreen. Entering fullscreen without attached playback requests playback of the source's
 * media on this frame's view. show() switches the view into fullscreen mode before making the
 * frame visible.
 */
package cz.obrirel.cns.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import cz.obrirel.cns.R
import cz.obrirel.exo2.widget.Exo2PlayerView

class VideoFullscreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PlayerWidgetFrame(context, attrs, defStyle) {

    /**
     * This is assigned once in init after inflation and stays null if the layout lacks the id.
     */
    override val exoPlayerView: Exo2PlayerView?

    init {
        // Inflate layout
        LayoutInflater.from(context).inflate(R.layout.view_video_fullscreen_player, this, true)
        exoPlayerView = findViewById(R.id.fullscreen_player_view)
    }

    override fun onFullscreenChanged(playbackAttached: Boolean, fullscreen: Boolean) {
        super.onFullscreenChanged(playbackAttached, fullscreen)
        // The source is null before linkPlayer or after releasePlayer, so an unlinked frame never
        // asks the manager to hide.
        if (fullscreen.not() && getSourcePlayer() != null) {
            playerManager?.hideFullScreen()
        }
        if (playbackAttached.not() && fullscreen) {
            // playerMedia comes from the linked source, so nothing is requested when there is no
            // source or it has no media.
            playerMedia?.let { media ->
                exoPlayerView?.let { widget ->
                    if (!playbackAttached) {
                        playerManager?.requestPlayback(media, widget, true)
                    }
                }
            }
        }
    }

    override fun show() {
        exoPlayerView?.activateFullscreen(true)
        super.show()
    }
}
