/*
 * Base holder that binds one item of type T. It exposes the item view's context, the activity
 * resolved from that view, and an optional lifecycle assigned from outside.
 */
package cz.obrirel.common.recycler.holder

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.util.kexts.getActivity

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView), Layoutable {

    abstract fun bind(item: T)

    val activity: Activity? get() = getActivity(itemView)
    val context: Context
        get() = itemView.context
    var lifecycle: Lifecycle? = null

}
