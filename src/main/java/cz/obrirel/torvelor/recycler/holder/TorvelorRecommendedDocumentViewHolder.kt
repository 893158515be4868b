/*
 * Document row that adds a perex line to the base document holder and crops its image to the wide
 * trim.
 */
package cz.obrirel.torvelor.recycler.holder

import android.view.View
import android.widget.TextView
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.torvelor.R

open class TorvelorRecommendedDocumentViewHolder(view: View) : TorvelorDocumentViewHolder(view) {

    /**
     * Looked up once in the constructor, so every layout used by this class or its subclasses must
     * contain doc_perex.
     */
    private val perexView: TextView = view.findViewById(R.id.doc_perex)

    override fun bind(item: Document, vm: ITimelineViewmodel?) {
        // The base class binds first, then the perex text is set.
        super.bind(item, vm)
        perexView.text = item.perex
    }

    override val layout: Int get() = R.layout.recommended_document_holder

    /**
     * A null media gives null. A media without trims passes a null trim to the resize.
     */
    override fun resizeCropImgUrl(media: Media?) = media?.resizeDisplayMaxWidth(itemView.context, media.trims?.get(Trims.TrimType.WIDE.type))
}
