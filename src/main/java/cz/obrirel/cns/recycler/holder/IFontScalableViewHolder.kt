/*
 * Maps the holder's window attach and detach callbacks onto IFontScalableView's attached() and
 * detached(), and requires a writable weak LifecycleOwner reference.
 */
package cz.obrirel.cns.recycler.holder

import androidx.lifecycle.LifecycleOwner
import cz.obrirel.common.recycler.holder.IAttachableViewHolder
import java.lang.ref.WeakReference

interface IFontScalableViewHolder : IFontScalableView, IAttachableViewHolder {
    override var owner: WeakReference<LifecycleOwner>

    override fun onViewAttachedToWindow() {
        attached()
    }

    override fun onViewDetachedFromWindow() {
        detached()
    }
}
