/*
 * Makes a TextView take part in IFontScalableView font scaling, with scale limits that can come
 * from XML. The interface's attached() and detached() run after the framework's own window attach
 * and detach, and owner, lastScale and observer hold the state the interface works with.
 */
package cz.obrirel.cns.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cz.obrirel.cns.R
import cz.obrirel.cns.recycler.holder.IFontScalableView
import cz.obrirel.cns.util.FontManager
import cz.obrirel.common.util.kexts.getActivity
import java.lang.ref.WeakReference

class FontChangableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(
    context,
    attrs,
    defStyleAttr
), IFontScalableView {
    /**
     * Builds a new WeakReference on every read; it holds null when the hosting activity is not an
     * AppCompatActivity.
     */
    override val owner: WeakReference<LifecycleOwner>
        get() = WeakReference<LifecycleOwner>(getActivity() as? AppCompatActivity)
    override var lastScale: FontManager.FontScale? = null
    override var limitMinimumTextScale = 0f
    override var limitMaximumTextScale = Float.MAX_VALUE
    override var observer: Observer<FontManager.FontScale>? = null

    init {
        // Defaults match the field initializers, so missing attributes keep a floor of 0 and a
        // ceiling of Float.MAX_VALUE; recycle must follow the last read.
        if (attrs != null) {
            // Load attributes
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.FontChangableTextView
            )

            limitMaximumTextScale =
                a.getFloat(
                    R.styleable.FontChangableTextView_limitMaximumTextScale,
                    Float.MAX_VALUE
                )
            limitMinimumTextScale =
                a.getFloat(
                    R.styleable.FontChangableTextView_limitMinimumTextScale,
                    0f
                )

            a.recycle()
        }
    }

    /**
     * Overrides View.getRootView for every caller, framework included, so it returns this view
     * rather than the top of the hierarchy.
     */
    override fun getRootView(): View = this

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached()
    }
}
