/*
 * Scroll listener that removes the toolbar's elevation while the WebView is at its top and applies
 * the given elevation otherwise.
 */
package app.login.callbacks

import android.view.ViewTreeObserver
import cz.obrirel.auth.databinding.FragmentLoginBinding

class ToolbarElevationListener(
    val binding: FragmentLoginBinding,
    val elevation: Int,
) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        binding.toolbar.elevation = if (binding.webView.scrollY == 0) 0f else elevation.toFloat()
    }
}
