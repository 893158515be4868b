/*
 * Base for RecyclerView adapters over BaseViewHolder<Any>. Subclasses must override
 * onCreateViewHolder, because the default throws for every view type.
 */
package cz.obrirel.common.recycler.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.recycler.holder.BaseViewHolder

abstract class BaseAdapter : RecyclerView.Adapter<BaseViewHolder<Any>>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        throw IllegalArgumentException("Unknown view type!!!")
    }
}
