/*
 * Base class for content rows that can also act as their own age-restricted blur holder. It stores
 * infobox and online flags before delegating to the single-argument bind.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import cz.obrirel.cns.molecule.IWrappedContent
import cz.obrirel.cns.recycler.holder.quiz.IAgeRestrictedBlurViewHolder
import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.recycler.holder.BaseViewHolder

abstract class BaseContentViewHolder<T : IBaseContent>(itemView: View) :
    BaseViewHolder<T>(itemView), IAgeRestrictedBlurViewHolder {

    var isInfoboxContent = false

    var isOnlineContent = false

    /**
     * The flags are set before bind so subclasses can read them there. Other bind paths leave the
     * values from the last call.
     */
    open fun bind(item: T, isInfoboxContent: Boolean, isOnlineContent: Boolean) {
        this.isInfoboxContent = isInfoboxContent
        this.isOnlineContent = isOnlineContent
        bind(item)
    }

    open fun bindWrapper(wrapper: IWrappedContent<T>) {
        bind(wrapper.content)
    }

    /**
     * The age-restriction logic works on this same holder.
     */
    override val ageRestrictedViewHolder: BaseViewHolder<*>
        get() = this
}
