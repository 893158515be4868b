/*
 * Binds a player rating molecule: title, numeric rating, an optional subtitle and description, and
 * a square-trimmed image loaded through Glide with a caching callback. Text-to-speech highlighting
 * recolors the title, subtitle and description with the highlight color, and the non-highlighted
 * state resets them to black. bindImage is open, so subclasses can change how the picture is
 * loaded.
 */
package cz.obrirel.cns.recycler.holder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import cz.obrirel.cns.R
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.PlayerRatingMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.GlideDbCachingCallback
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.util.kexts.setVisible

/*
* Player rating Molecule
* */

open class PlayerRatingMoleculeViewHolder(itemView : View) : BaseContentViewHolder<PlayerRatingMolecule>(itemView), ITtsViewHolder<PlayerRatingMolecule> {

    val titleView : TextView = itemView.findViewById(R.id.title)
    val subtitleView : TextView = itemView.findViewById(R.id.subtitle)
    val description : TextView = itemView.findViewById(R.id.description)
    val rating : TextView = itemView.findViewById(R.id.rating)
    val image : ImageView = itemView.findViewById(R.id.image)

    override fun bind(item: PlayerRatingMolecule) {
        bindTTSState(item)
        titleView.text = item.title
        // GONE rather than INVISIBLE, so an empty subtitle takes no space; the description follows
        // the same rule.
        subtitleView.visibility = if (item.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        subtitleView.text = item.subtitle
        description.visibility = if (item.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        description.text = item.description
        rating.text = item.rating.toString()
        bindImage(item)
    }

    /**
     * Only these three views are recolored; the rating keeps its own color in both states.
     */
    override fun bindHighlighted(item: PlayerRatingMolecule) {
        titleView.setTextColor(getColorForHighlight())
        subtitleView.setTextColor(getColorForHighlight())
        description.setTextColor(getColorForHighlight())
    }

    override fun bindNonHighlighted(item: PlayerRatingMolecule) {
        titleView.setTextColor(Color.BLACK)
        subtitleView.setTextColor(Color.BLACK)
        description.setTextColor(Color.BLACK)
    }

    override val layout: Int get() {
        return R.layout.item_molecule_player_rating
    }

    open fun bindImage(item: PlayerRatingMolecule) {
        // With no medium the image is hidden and any previous picture or pending load is cleared.
        val medium = item.medium ?: run {
            Glide.with(image.context).clear(image)
            image.setVisible(false)
            return
        }

        // Visibility is restored here because a recycled holder may have been hidden by a missing
        // medium or an earlier failed load.
        image.setVisible(true)

        // The square trim is always requested; when trims are null or lack it, trim is null and
        // that null goes to both the resize call and TrimType.get.
        val displayRatio = Trims.TrimType.SQUARE
        val trim = medium.trims?.get(displayRatio)
        // A failed load hides the image through the error callback, while the success callback
        // does nothing, so the bitmap simply appears in the view.
        CnsUtil.cachingListener(Glide.with(image.context).asBitmap().load(medium.resizeDisplayMaxWidth(image.context, trim)),
            GlideDbCachingCallback(image.context, item.docUid, medium, Trims.TrimType.get(trim?.trimType), {errorModel ->  image.setVisible(false)}) {
            }).into(image)
    }

    override fun bindTTSState(molecule: PlayerRatingMolecule) {
        super<ITtsViewHolder>.bindTTSState(molecule)
    }

    override fun getHighlightedText(molecule: PlayerRatingMolecule): CharSequence? {
        return super<ITtsViewHolder>.getHighlightedText(molecule)
    }

    override fun getColorForHighlight(): Int {
        return ContextCompat.getColor(itemView.context, R.color.tts_highlight)
    }
}
