/*
 * Base holder that holds the state IFontScalableViewHolder works on: the root view, text scale
 * limits, the last applied scale, and the observer with its lifecycle owner.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cz.obrirel.cns.util.FontManager
import cz.obrirel.common.recycler.holder.BaseViewHolder
import java.lang.ref.WeakReference

abstract class FontScalableViewHolder<T>(view: View) :
    BaseViewHolder<T>(view), IFontScalableViewHolder {
    override fun getRootView(): View = itemView

    /**
     * With 0 and Float.MAX_VALUE as defaults, the text scale has no effective limit until a
     * subclass sets one.
     */
    override var limitMinimumTextScale: Float = 0f

    override var limitMaximumTextScale: Float = Float.MAX_VALUE

    override var lastScale: FontManager.FontScale? = null

    override var observer: Observer<FontManager.FontScale>? = null

    /**
     * Held weakly, so the holder does not keep the owner from being garbage collected.
     */
    override var owner: WeakReference<LifecycleOwner> = WeakReference(null)
}
