/*
 * Binds a Title model's text and background color to a title row.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cz.obrirel.cns.R
import cz.obrirel.cns.model.Title

open class TitleViewHolder(view: View) : FontScalableViewHolder<Title>(view) {

    lateinit var text: TextView

    init {
        text = itemView.findViewById(R.id.title) as TextView
    }

    override fun bind(item: Title) {
        text.text = item.title
        // backgroundColor is a color resource id, resolved against the item view's context.
        itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, item.backgroundColor))
    }

    override val layout: Int
        get() = R.layout.title_layout
}
