/*
 * Creates view holders for search results and routes their clicks to the document detail screen.
 * Shimmer and small document layouts are inflated here, and every other view type goes to the base
 * timeline factory. Every holder that implements IClickableViewHolder gets the one shared click
 * listener, which notifies a MainActivity host and then opens the detail screen through
 * startActivityFromSearch.
 */
package cz.obrirel.torvelor.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.recycler.holder.BaseTimelineViewHolderFactory
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.common.util.kexts.activity
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.recycler.holder.TorvelorDocumentViewHolder
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.activity.MainActivity

class TorvelorSearchViewHolderFactory : BaseTimelineViewHolderFactory() {

    /**
     * One stateless listener instance is shared by all holders this factory creates.
     */
    private val holderClickListener = object : IClickableViewholderListener {
        override fun onHolderClick(holder: BaseViewHolder<*>, item: Any?, tag: Any?) {
            // A view that resolves to no activity ends the click without any navigation.
            val activity = holder.itemView.activity ?: return

            if (activity is MainActivity) {
                activity.onSearchHolderClick()
            }

            // Throws when item is null or not a Document, after any MainActivity callback above
            // has already run.
            val doc = item as Document

            DetailActivity.startActivityFromSearch(activity, doc)
        }
    }

    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(
        parent: ViewGroup,
        viewType: Int
    ): T {
        val holder: RecyclerView.ViewHolder

        when (viewType) {
            R.layout.shimmer_layout_holder -> {
                val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                holder = ShimmerViewholder(view)
            }
            R.layout.small_document_holder -> {
                val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                holder = TorvelorDocumentViewHolder(view)
            }
            else -> {
                holder = super.createViewHolderByType<RecyclerView.ViewHolder>(parent, viewType)
            }
        }

        // Holders built by the base factory are wired here too, so their clicks also go through
        // this search listener.
        if (holder is IClickableViewHolder) {
            (holder as IClickableViewHolder).clickListener = holderClickListener
        }

        return holder as T
    }
}
