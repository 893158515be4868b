/*
 * Promo variant of the recommended document row, with its own layout and caption choice.
 */
package cz.obrirel.torvelor.recycler.holder

import android.view.View
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.Media
import cz.obrirel.torvelor.R

class TorvelorPromoDocumentViewHolder(view: View) : TorvelorRecommendedDocumentViewHolder(view) {

    override val layout: Int get() = R.layout.promo_document_holder

    override fun getPreferredTimelineCaption(item: Document): Media? {
        //use different default media for promo doc
        return if (item.caption?.isImage == true) {
            item.caption
        } else {
            super.getPreferredTimelineCaption(item)
        }
    }
}
