/*
 * Shows one text string in a podcast list row by putting it into the label view of the inflated
 * item_podcast_label layout.
 */
package cz.obrirel.torvelor.media.podcast.all

import android.view.View
import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ItemPodcastLabelBinding

class LabelViewHolder(
    itemView: View
): FontScalableViewHolder<String>(itemView) {

    private val binding = ItemPodcastLabelBinding.bind(itemView)

    override fun bind(item: String) {
        with(binding) {
            label.text = item
        }
    }

    /**
     * This is the same layout id that the factory inflates for this holder.
     */
    override val layout: Int get() {
        return R.layout.item_podcast_label
    }
}
