/*
 * Shows the discussion footer under a document's body only when discussions are enabled and the
 * discussion exists and is OPEN or PAUSED. The footer shows the comment count and a card that
 * opens DiscussionActivity. In every other case the row is hidden and collapsed to zero height, so
 * it takes no space.
 */
package cz.obrirel.torvelor.recycler.holder

import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible

import cz.obrirel.cns.model.Discussion
import cz.obrirel.cns.model.DocumentDetailFooter
import cz.obrirel.cns.recycler.holder.DocumentDetailFooterViewHolder
import cz.obrirel.common.util.kexts.setLpheight
import cz.obrirel.common.util.kexts.visible
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ItemTorvelorDocumentDetailFooterBinding
import cz.obrirel.torvelor.view.activity.DiscussionActivity

/**
 * Document detail footer view for Torvelor project. Footer for the body.
 */
class TorvelorDocumentDetailFooterViewHolder(val binding: ItemTorvelorDocumentDetailFooterBinding)
    : DocumentDetailFooterViewHolder(binding.root) {


    override fun bind(item: DocumentDetailFooter) {
        val documentDetail = item.documentDetail
        val discStatus = documentDetail.discussionStatus
        val discussion = documentDetail.discussion

        if (discStatus && discussion != null
            && (discussion.status == Discussion.DISCUSSION_STATUS.OPEN || discussion.status == Discussion.DISCUSSION_STATUS.PAUSED)) {

            itemView.isVisible = true
            // The height is reset to wrap content because an earlier bind of this same view may
            // have collapsed it to zero.
            itemView.layoutParams = itemView.layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            val discCount: TextView = binding.discCount

            discCount.visible = discussion.count > Integer.MIN_VALUE
            discCount.text = discussion.count.toString()
        }
        else {
            itemView.isVisible = false
            itemView.setLpheight(0)
        }
        // The card listener is set in both branches and hands the whole documentDetail to the
        // discussion screen.
        binding.footerDiscCard.setOnClickListener { DiscussionActivity.startDiscussionActivity(itemView.context, item.documentDetail) }
    }

    /**
     * Layout resource id
     */
    override val layout: Int get() = R.layout.item_torvelor_document_detail_footer
}
