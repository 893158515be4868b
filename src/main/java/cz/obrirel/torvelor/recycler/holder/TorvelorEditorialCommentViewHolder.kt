package cz.obrirel.torvelor.recycler.holder

import android.view.View

import cz.obrirel.torvelor.R

/**
 * Torvelor specific implementation of the editorial comment.
 */
open class TorvelorEditorialCommentViewHolder(view: View) : TorvelorDocumentViewHolder(view) {

    /**
     * Everything except the layout is inherited from the document holder.
     */
    override val layout: Int get() = R.layout.torvelor_editorial_comment_layout
}
