/*
 * Footer row of an online timeline that shows a button, a progress bar and a status text.
 * onTimelineLoaded hides the button, turns it into a load-more button or turns it into a back
 * button, and records endReached. onError changes the text only while endReached is false, so a
 * finished or back state is not overwritten. onFetchingProgressChanged shows the spinner and
 * disables the button while a fetch in this footer's paging direction runs. Live-status and
 * pending-count updates are ignored.
 */
package cz.obrirel.torvelor.recycler.holder.online

import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import cz.obrirel.cns.model.OnlineFooter
import cz.obrirel.cns.model.OnlineTimeline
import cz.obrirel.cns.recycler.holder.OnlineViewHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ItemOnlineFooterBinding
import cz.obrirel.torvelor.viewmodel.TorvelorOnlineContentViewModel
import torvelor.ui.OnlineFooterClickListener

class TorvelorOnlineFooterViewHolder(
    binding: ItemOnlineFooterBinding
) : OnlineViewHolder<OnlineFooter>(binding.root) {

    companion object {

        const val DEFAULT_OFFSET = 0

    }

    override val layout = R.layout.item_online_footer

    private val loadMoreButton: ViewGroup = itemView.findViewById(R.id.online_load_more_button)

    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress)

    private val statusText: TextView = itemView.findViewById(R.id.text)

    /**
     * Written only by onTimelineLoaded. It is true both when everything is shown and in the back
     * state.
     */
    private var endReached: Boolean = false

    override fun onError(error: ErrorModel) {
        if (endReached) {
            return
        }
        // Type 0 shows the network error and type 1 the general error. Any other type puts back
        // the load-more label.
        val message = when (error?.type) {
            0 -> itemView.context.getString(R.string.online_network_error)
            1 -> itemView.context.getString(R.string.online_general_error)
            else -> itemView.resources.getString(R.string.online_load_more)
        }
        with(CnsUtil) { statusText.setTextWithAnimation(message) }
    }

    override fun onTimelineLoaded(timeline: OnlineTimeline) {
        val detailVm = vm as? TorvelorOnlineContentViewModel ?: return
        // Despite its name, this is a Boolean. It is true only when the meta reports exactly zero
        // further items, and a missing meta gives false.
        val nextItemsNotShownCount = timeline?.documentsMeta?.nextItemsNotShownCount == 0
        // The button is hidden only when nothing more is pending and the paging limit covers every
        // post. For example, limit 50 with 40 posts hides it, while limit 30 with 40 posts falls
        // through to the back branch.
        if (nextItemsNotShownCount && detailVm.getPagingLimit() >= detailVm.detail.postsCount) {
            loadMoreButton.setVisible(false)
            endReached = true
        } else {
            val onClickListener = if (!nextItemsNotShownCount) {
                // While an error is set, this returns before a new listener is made, so the error
                // text and the previous listener stay.
                if (detailVm.error.value != null) {
                    return
                }
                with(CnsUtil) { statusText.setTextWithAnimation(itemView.resources.getString(R.string.online_load_more)) }
                loadMoreButton.setVisible(true)
                endReached = false
                statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                OnlineFooterClickListener(detailVm, 1)
            } else {
                with(CnsUtil) { statusText.setTextWithAnimation(itemView.resources.getString(R.string.online_back)) }
                // The up arrow is set at both the start and the end of the back label.
                statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_arrow_up,
                    0,
                    R.drawable.ic_arrow_up,
                    0
                )
                loadMoreButton.setVisible(true)
                endReached = true
                OnlineFooterClickListener(detailVm, 0)
            }
            // The listener is replaced on every load so it matches the branch just taken. The two
            // branches build it with different second arguments.
            loadMoreButton.setOnClickListener(onClickListener)
        }
    }

    override fun onLiveStatusChanged(isLive: Boolean) = Unit

    override fun onFetchingProgressChanged(direction: OnlineContentViewModel.OnlinePagingDirection) {
        // Only fetches in this footer's direction show the spinner. Any other direction, or an
        // unbound item, hides it and re-enables the button.
        if (item?.pagingDirection == direction) {
            progressBar.setVisible(true)
            loadMoreButton.isEnabled = false
        } else {
            progressBar.setVisible(false)
            loadMoreButton.isEnabled = true
        }

    }

    override fun onPendingCountChanged(count: Int) = Unit
}
