/*
 * Holder whose FrameLayout root is cleared and refilled with the placeholder layout named by each
 * bound model. A model layout of 0 leaves the current view untouched.
 */
package cz.obrirel.common.recycler.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cz.obrirel.common.R
import cz.obrirel.common.model.ShimmerLayoutModel

class ShimmerViewholder(view: View) : BaseViewHolder<ShimmerLayoutModel>(view) {

    override fun bind(item: ShimmerLayoutModel) {
        if (item.layout == 0) return
        val fl = itemView as FrameLayout
        LayoutInflater.from(fl.context).also {
            fl.removeAllViews()
            fl.addView(it.inflate(item.layout, itemView.findViewById<ViewGroup>(R.id.container_shimmer_holder), true))
        }
    }

    override val layout: Int get() = R.layout.shimmer_layout_holder

}
