/*
 * Header row of an online timeline with a refresh button, a progress bar, a status text and a full
 * error screen. bind makes the button refresh the view model and shows it only while the content
 * is live, and onLiveStatusChanged keeps that in step. Before the view model is initialized,
 * onError shows the error screen. After that, it changes the text only if no pending documents
 * exist. onPendingCountChanged announces fresh posts unless an error is set. The spinner appears
 * only for non-periodic fetches in this header's direction.
 */
package cz.obrirel.torvelor.recycler.holder.online

import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import cz.obrirel.cns.model.OnlineHeader
import cz.obrirel.cns.model.OnlineTimeline
import cz.obrirel.cns.recycler.holder.OnlineViewHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ItemOnlineHeaderBinding

class TorvelorOnlineHeaderViewHolder(
        binding: ItemOnlineHeaderBinding
) : OnlineViewHolder<OnlineHeader>(binding.root) {

    companion object {

        const val DEFAULT_OFFSET = 0

    }

    override val layout = R.layout.item_online_header

    private val refreshButton: ViewGroup = itemView.findViewById(R.id.online_refresh_button)

    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress)

    private val statusText: TextView = itemView.findViewById(R.id.text)

    private val errorScreen: ViewGroup = itemView.findViewById(R.id.error_screen)

    override fun bind(item: OnlineHeader, vm: OnlineContentViewModel?) {
        super.bind(item, vm)
        // A missing view model or live value counts as not live.
        refreshButton.setVisible(vm?.isLive()?.value ?: false)
        refreshButton.setOnClickListener {
            // Reads pendingTimeline at click time, so the latest pending timeline is refreshed.
            vm?.refresh(vm.pendingTimeline)
        }
    }

    override fun onError(error: ErrorModel) {
        if (error != null) {
            error.apply {
                // A missing view model skips this branch, because null is not equal to false.
                if (vm?.initialized == false) {
                    errorScreen.setVisible(true)
                    refreshButton.setVisible(false)
                    return
                }
                // Missing pending documents count as zero. An unknown error type returns and
                // leaves the current text.
                if ((vm?.pendingTimeline?.documents?.size ?: 0) < 1) {
                    val message = when (error.type) {
                        0 -> itemView.context.getString(R.string.online_network_error)
                        1 -> itemView.context.getString(R.string.online_general_error)
                        else -> return
                    }
                    with(CnsUtil) { statusText.setTextWithAnimation(message) }
                }
            }
            // Every error exits here, so the refresh button's visibility is checked again only
            // once the error clears and the error screen is hidden.
            return
        } else {
            errorScreen.setVisible(false)
        }
        refreshButton.setVisible(vm?.isLive()?.value ?: false)
    }

    override fun onTimelineLoaded(timeline: OnlineTimeline) = Unit

    override fun onLiveStatusChanged(isLive: Boolean) {
        refreshButton.setVisible(isLive)
    }

    override fun onFetchingProgressChanged(direction: OnlineContentViewModel.OnlinePagingDirection) {
        if (item?.pagingDirection == direction) {
            // Periodic fetches run without a spinner. A null result, meaning there is no view
            // model, also falls through and hides it.
            val isPeriodicRequest = vm?.isPeriodicRequest()
            if (isPeriodicRequest == false) {
                progressBar.setVisible(true)
                refreshButton.isEnabled = false
                return
            }
        }
        progressBar.setVisible(false)
        refreshButton.isEnabled = true
    }


    override fun onPendingCountChanged(count: Int) {
        // While an error is set, its message stays instead of the pending count.
        if (vm?.error?.value != null) {
            return
        }
        with(itemView.resources) {
            if (count > 0) {
                // The word form depends on the count: 1 uses _1, 2 to 4 use _2, and 5 or more use
                // _3. For example, a count of 3 fills online_load_fresh with 3 and the _2 word.
                val quantityStringRes = when (count) {
                    1 -> R.string.online_load_fresh_1
                    in 2..4 -> R.string.online_load_fresh_2
                    else -> R.string.online_load_fresh_3
                }
                with(CnsUtil) { statusText.setTextWithAnimation(String.format(
                                getString(R.string.online_load_fresh),
                                count,
                                getString(quantityStringRes)
                        )) }
            } else {
                // A count of zero or less shows the plain refresh label.
                with(CnsUtil) { statusText.setTextWithAnimation(getString(R.string.online_refresh)) }
            }
        }
    }
}
