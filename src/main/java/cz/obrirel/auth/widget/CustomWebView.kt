/*
 * Forwards each scroll change to one optional listener after WebView has handled it. The listener
 * gets no positions and must read them from the view. Setting a listener replaces the previous
 * one, and null removes it.
 */
package cz.obrirel.auth.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.webkit.WebView

/**
 * WebView přihlašovací obrazovky (layout fragment_login), který hlásí posun obsahu.
 */
class CustomWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WebView(context, attrs, defStyleAttr) {

    private var scrollChangeListener: ViewTreeObserver.OnScrollChangedListener? = null

    fun setScrollChangeListener(listener: ViewTreeObserver.OnScrollChangedListener?) {
        scrollChangeListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollChangeListener?.onScrollChanged()
    }
}
