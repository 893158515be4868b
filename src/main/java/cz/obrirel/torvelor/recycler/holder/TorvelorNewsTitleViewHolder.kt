/*
 * Title row that keeps its parent's behavior but uses the news title layout.
 */
package cz.obrirel.torvelor.recycler.holder

import android.view.View
import cz.obrirel.torvelor.R

open class TorvelorNewsTitleViewHolder(itemView: View) : TorvelorTitleViewHolder(itemView) {

    override val layout: Int get() = R.layout.news_title_layout
}
