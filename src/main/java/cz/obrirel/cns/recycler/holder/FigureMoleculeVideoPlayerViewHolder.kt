/*
 * Shows a figure molecule's video in a list row. The holder supplies the player view, container,
 * duration label and login-restriction views that the video player and restricted-video interfaces
 * use. bind first sets up the player with the item's media, then runs the base bind, and last lays
 * the login overlay over the player container.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.FigureMolecule
import cz.obrirel.cns.video.IVideoPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.widget.Exo2PlayerView

open class FigureMoleculeVideoPlayerViewHolder(itemView: View) : FigureMoleculeBaseViewHolder(itemView),
IVideoPlayerViewHolder,
    ILoginRestrictedVideoHolder {

    override var media: Media? = null

    override val layout: Int get() = R.layout.item_molecule_figure_video

    override var playerManager: PlayerManager? = null

    override val exoPlayerView: Exo2PlayerView = itemView.findViewById(R.id.player_view)

    /**
     * The nullable views resolve to null when the layout has no matching id.
     */
    override val playerContainer: ViewGroup? = itemView.findViewById(R.id.player_container)

    override val videoDuration: TextView? = itemView.findViewById(R.id.media_duration)

    override val restrictedVideoDuration: TextView? = itemView.findViewById(R.id.fake_duration)

    override val restrictedVideoFakeProgress: View? = itemView.findViewById(R.id.fake_progress)

    override val restrictedVideoLoginButton: TextView? = itemView.findViewById(R.id.login)

    override val restrictedVideoText: TextView? = itemView.findViewById(R.id.label)

    override val restrictedOverlay: ViewGroup? = itemView.findViewById(R.id.loginRestrictedOverlay)

    override fun bind(item: FigureMolecule) {
        bindVideoPlayer(item.media)
        super.bind(item)
        // Runs after the player and the base bind, with the same media and the container found
        // above.
        bindLoginRestrictedOverlay(playerContainer, item.media)
    }

    /**
     * Fixed name this holder reports as the login source component.
     */
    override fun loginSourceComponent(): String {
        return "video_molecule"
    }
}
