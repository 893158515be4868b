/*
 * Resizes a plain View's layout height when the font scale changes, using the IFontScalableView
 * contract. Window attach and detach are forwarded to that interface's attached and detached
 * hooks. fontChange scales the height against lastScale, the scale the view was last sized for.
 */
package cz.obrirel.torvelor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cz.obrirel.cns.recycler.holder.IFontScalableView
import cz.obrirel.cns.util.FontManager.FontScale
import cz.obrirel.common.util.kexts.activity
import cz.obrirel.common.util.kexts.lpheight
import java.lang.ref.WeakReference

class FontScalableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), IFontScalableView {

    override var observer: Observer<FontScale>? = null
    override var lastScale: FontScale?= null

    /**
     * These start at the full float range, so no limit applies until a caller narrows them.
     */
    override var limitMaximumTextScale = Float.MAX_VALUE
    override var limitMinimumTextScale = 0f

    /**
     * A new WeakReference is built on every read, and the cast only works if the activity
     * extension returns an AppCompatActivity.
     */
    override val owner: WeakReference<LifecycleOwner>
        get() = WeakReference(activity as AppCompatActivity)

    override fun getRootView(): View = this

    override fun attached() {
        super.attached()
    }

    override fun detached() {
        super<IFontScalableView>.detached()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached()
    }

    /**
     * Only FontScalableView instances are resized. Each scale is divided by the device scale, so
     * when a last scale exists the device scale cancels out. For example, new 1.3 and last 1.15
     * give 1.3/1.15 ≈ 1.13, which turns a 100px height into 113.
     */
    override fun fontChange(v: View, scale: FontScale) {
        if(v is FontScalableView) {
            val deviceFontScale = v.context.resources.configuration.fontScale
            var targetScale = (scale.fontscale.scale / deviceFontScale)

            v.lastScale?.let { last ->
                val lastScale = (last.fontscale.scale / deviceFontScale)
                targetScale = (targetScale / lastScale)
            }

            // The result is truncated toward zero by toInt, so repeated small changes can shrink
            // the height.
            v.lpheight = (v.lpheight * targetScale).toInt()
        }
    }
}
