/*
 * Creates view holders for an author list from layout resource ids, and opens an author's timeline
 * when an author section is tapped. getItemViewtype returns the layout id each WrapContent item
 * carries, and createViewHolderByType inflates that id, so the layout doubles as the view type.
 * Author section holders share one click listener that logs the open and starts the timeline, with
 * a shared-element transition.
 */
package cz.obrirel.torvelor.recycler

import android.app.ActivityOptions
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.cns.model.Author
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.recycler.holder.TorvelorAuthorSectionViewHolder
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.view.activity.AuthorTimelineActivity

class TorvelorAuthorSectionViewHolderFactory : IViewHolderFactory {

    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, viewType: Int): T {
        val viewHolder = LayoutInflater.from(parent.context).inflate(viewType, parent, false).let {
            // Any layout id other than the shimmer or author section layout throws, after the view
            // has already been inflated.
            when (viewType) {
                R.layout.shimmer_layout_holder -> ShimmerViewholder(it)
                R.layout.author_section_layout -> TorvelorAuthorSectionViewHolder(it)
                else -> throw IllegalArgumentException("Invalid view type")
            }
        }
        if (viewHolder is IClickableViewHolder) {
            when (viewType) {
                R.layout.author_section_layout -> viewHolder.clickListener = holderClickListener
                else -> {}
            }
        }
        // Unchecked cast: the caller's T must match the holder built for this view type, or the
        // mismatch surfaces where the caller uses it.
        return viewHolder as T
    }

    override fun <T> getItemViewtype(item: T, position: Int): Int {
        if (item is WrapContent<*>) {
            return item.layout
        } else {
            // Items not wrapped in WrapContent carry no layout id, so they are rejected.
            throw IllegalArgumentException("Wrong argument!!!")
        }
    }

    private val holderClickListener = object : IClickableViewholderListener {

        override fun onHolderClick(
            holder: BaseViewHolder<*>,
            item: Any?,
            tag: Any?,
        ) {
            holder.itemView.getActivity()?.let { activity ->
                val author = item as Author
                TorvelorStatUtil.hitAuthorSectionOpen(author.id, author.name)
                var options: ActivityOptions? = null
                if (holder is TorvelorAuthorSectionViewHolder) {
                    // Pairs each holder view with a transition name; the started activity's views
                    // must use the same names for the animation to match.
                    options =
                        ActivityOptions.makeSceneTransitionAnimation(
                            activity,
                            *arrayOf(
                                Pair.create<View, String>(
                                    holder.mainImg,
                                    "avatar",
                                ),
                                Pair.create<View, String>(
                                    holder.nameTxt,
                                    "headline",
                                ),
                                Pair.create<View, String>(
                                    holder.roleTxt,
                                    "role",
                                ),
                            ),
                        )
                }
                // options stays null for other holder types, so the activity then starts without a
                // transition bundle.
                AuthorTimelineActivity.startAuthorTimelineActivity(activity, author, options?.toBundle())
            }
        }
    }
}
