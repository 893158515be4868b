package cz.obrirel.cns.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.PlayerWidgetListener
import cz.obrirel.exo2.widget.Exo2PlayerView

abstract class PlayerWidgetFrame @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PlayerWidgetListener, IVideoPlayer {

    private var source: IVideoPlayer? = null
    var playerManager: PlayerManager? = null

    // Player view hosted by this frame.
    abstract val exoPlayerView: Exo2PlayerView?

    fun getSourcePlayer(): IVideoPlayer? = source

    fun setSourcePlayer(player: IVideoPlayer?) {
        source = player
    }

    open fun getSource(): IVideoPlayer? = source

    fun setManager(playerManager: PlayerManager?) {
        this.playerManager = playerManager
    }

    /**
     * Switches the playback view only when the source is the active player or forceInactiveLink is
     * set; otherwise only the listener and source are recorded.
     */
    open fun linkPlayer(source: IVideoPlayer, forceInactiveLink: Boolean = false) {
        // A previous source is released first so its view gets the playback back before the new
        // source replaces it.
        if (this.source != null) {
            // Already attached to another player
            releasePlayer()
        }

        // Keep reference to player who is sharing its Exo2PlayerView
        val widget = source.getWidget()
        // A null playerManager counts as inactive, so without forceInactiveLink no view is
        // attached.
        if (playerManager?.isActivePlayer(source) == true || forceInactiveLink) {
            // Attach or switch Exo2PlayerView instance
            if (widget != null) {
                // When the source already has a widget, playback moves from that widget into this
                // frame's view; otherwise it is bound directly.
                playerManager?.getPlayback()?.switchView(widget, exoPlayerView)
            } else {
                playerManager?.getPlayback()?.withView(exoPlayerView)
            }
        }

        // Register widget listener
        exoPlayerView?.unregisterListener(this)
        // Unregistering first keeps the listener registered once when linkPlayer is called
        // repeatedly.
        exoPlayerView?.registerListener(this)

        // Assigned last, so the releasePlayer call above still acts on the old source.
        this.source = source
    }

    /**
     * Playback moves from this frame's view back to the source's widget before the source
     * reference is cleared.
     */
    open fun releasePlayer() {
        // When view is released, if source player shares Exo2PlayerView return it to the context
        // of source player.
        playerManager?.getPlayback()?.switchView(exoPlayerView, source?.getWidget())
        source = null
    }

    override fun getLogTag() = javaClass.simpleName

    override fun getPlayerMedia(): Media? = source?.getPlayerMedia()

    override fun getWidget(): PlayerWidget? = exoPlayerView

    override fun isPrintIntoLogcat() = false

    /** Shows the player view*/
    open fun show() {
        visibility = VISIBLE
    }

    /** Hides the player view*/
    open fun hide() {
        visibility = GONE
    }
}
