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
        val widget = source.widget
        // A null playerManager counts as inactive, so without forceInactiveLink no view is
        // attached.
        if (playerManager?.isActivePlayer(source) == true || forceInactiveLink) {
            // Attach or switch Exo2PlayerView instance
            if (widget != null) {
                // When the source already has a widget, playback moves from that widget into this
                // frame's view; otherwise it is bound directly.
                playerManager?.playback?.switchView(widget, exoPlayerView)
            } else {
                playerManager?.playback?.withView(exoPlayerView)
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
        exoPlayerView?.let { playerManager?.playback?.switchView(it, source?.widget) }
        source = null
    }

    override val logTag: String get() = javaClass.simpleName

    override val playerMedia: Media? get() = source?.playerMedia

    override val widget: PlayerWidget? get() = exoPlayerView

    override val isPrintIntoLogcat: Boolean get() = false

    /**
     * Closes this frame from its close button: the handling screen pauses the playback if this
     * frame holds it, gives it back to its source and hides the mini player.
     */
    open fun closeWidget() {
        playerManager?.videoHandlingScreen?.closeActiveMiniPlayer()
    }

    /**
     * Sets the height of the player view from its laid-out width, at the aspect ratio of the
     * source player's view. Does nothing before layout or without a source view.
     */
    open fun updatePlayerViewAspectRatio() {
        val view = exoPlayerView ?: return
        val sourceView = source?.widget?.playerView ?: return
        if (view.width == 0 || sourceView.width == 0 || sourceView.height == 0) return
        view.layoutParams = view.layoutParams.apply {
            height = view.width * sourceView.height / sourceView.width
        }
    }

    /** Shows the player view*/
    open fun show() {
        visibility = VISIBLE
    }

    /** Hides the player view*/
    open fun hide() {
        visibility = GONE
    }
}
