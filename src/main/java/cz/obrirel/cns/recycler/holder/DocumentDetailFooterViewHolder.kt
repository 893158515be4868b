/*
 * Abstract holder for the document detail footer, inflated from the footer layout. It also acts as
 * its own holder for age-restricted blurring.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import cz.obrirel.cns.R
import cz.obrirel.cns.model.DocumentDetailFooter
import cz.obrirel.cns.recycler.holder.quiz.IAgeRestrictedBlurViewHolder
import cz.obrirel.common.recycler.holder.BaseViewHolder

abstract class DocumentDetailFooterViewHolder(itemView: View) :
  BaseViewHolder<DocumentDetailFooter>(itemView), IAgeRestrictedBlurViewHolder {

  /**
   * Returns this holder, so age-restriction handling applies to this row.
   */
  override val ageRestrictedViewHolder: BaseViewHolder<*>
    get() = this

  override val layout: Int get() { return R.layout.item_document_detail_footer }
}
