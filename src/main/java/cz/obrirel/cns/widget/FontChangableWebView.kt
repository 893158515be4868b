/*
 * Makes a WebView take part in IFontScalableView font scaling, reading its scale limits from XML.
 * The interface's attached() runs on each window attach and detached() on each detach. Each attach
 * also sets the standard font family to the sans-serif family and makes the background
 * transparent.
 */
package cz.obrirel.cns.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cz.obrirel.cns.R
import cz.obrirel.cns.recycler.holder.IFontScalableView
import cz.obrirel.cns.util.FontManager
import cz.obrirel.common.util.kexts.getActivity
import java.lang.ref.WeakReference

class FontChangableWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(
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
        if (attrs != null) {
            // Load attributes
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.FontChangableWebView
            )

            // The limitMaximumFontScale and limitMinimumFontScale attributes fill the text-scale
            // fields, and absent ones keep the 0 floor and Float.MAX_VALUE ceiling.
            limitMaximumTextScale =
                a.getFloat(
                    R.styleable.FontChangableWebView_limitMaximumFontScale,
                    Float.MAX_VALUE
                )
            limitMinimumTextScale =
                a.getFloat(
                    R.styleable.FontChangableWebView_limitMinimumFontScale,
                    0f
                )

            a.recycle()
        }
    }

    /**
     * Overrides View.getRootView for every caller, so it returns this view rather than the top of
     * the hierarchy.
     */
    override fun getRootView(): View = this

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached()
        // Runs on every attach, after attached(), so a re-attached view gets these settings again.
        with(settings) {
            standardFontFamily = sansSerifFontFamily
        }
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached()
    }

}
