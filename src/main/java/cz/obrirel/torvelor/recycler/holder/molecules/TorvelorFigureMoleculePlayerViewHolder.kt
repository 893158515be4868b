/*
 * Binds a figure video through the base player holder and adds the same infobox side margins as
 * the image figure. It restyles the player after each player bind, and supplies the login scope
 * and the shared title rule.
 */
package cz.obrirel.torvelor.recycler.holder.molecules

import android.view.ViewGroup
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.molecule.FigureMolecule
import cz.obrirel.cns.recycler.holder.FigureMoleculeVideoPlayerViewHolder
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ItemMoleculeFigureVideoBinding
import cz.obrirel.torvelor.util.TorvelorUtil

class TorvelorFigureMoleculePlayerViewHolder(
    private val binding: ItemMoleculeFigureVideoBinding
) : FigureMoleculeVideoPlayerViewHolder(binding.root), ITorvelorFigureMoleculeImageViewHolder {

    override fun bind(
        item: FigureMolecule,
        isInfoboxContent: Boolean,
        isOnlineContent: Boolean
    ) {
        super.bind(item)

        val extraMargin = if (isInfoboxContent) {
            itemView.resources.getDimensionPixelSize(R.dimen.default_content_horizontal_margin)
        } else {
            0
        }

        // playerContainer may be null, in which case no margins are applied.
        playerContainer?.layoutParams = (playerContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            marginStart = extraMargin
            marginEnd = extraMargin
        }
    }

    override fun bindVideoPlayer(media: Media?) {
        super.bindVideoPlayer(media)
        // Runs after the base binding so the Torvelor styling is applied last.
        TorvelorUtil.torvelorStyled(exoPlayerView)
    }

    /**
     * Returns the auth_scope string resource as the login scopes the base holder asks for.
     */
    override fun getLoginScopes(): String = with(itemView) {
        context.getString(R.string.auth_scope)
    }

    /**
     * Bridges the base one-argument title hook to the interface rule, using the root view's
     * context.
     */
    override fun generateTitle(item: FigureMolecule): String = with(binding.root) {
        generateTitle(item, context)
    }

}
