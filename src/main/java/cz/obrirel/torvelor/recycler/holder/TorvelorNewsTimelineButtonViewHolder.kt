/*
 * Timeline button row that keeps all of its parent's behavior and only swaps the layout resource.
 */
package cz.obrirel.torvelor.recycler.holder

import android.view.View
import cz.obrirel.torvelor.R

open class TorvelorNewsTimelineButtonViewHolder(itemView: View) : TorvelorTimelineButtonViewHolder(itemView) {

    override val layout: Int get() = R.layout.item_hp_news_timeline_button

}
