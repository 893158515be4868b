/*
 * Runs one WebView lifecycle call picked by kind: 0 destroys, 1 resumes and any other value
 * pauses.
 */
package app.ui.callbacks

import android.webkit.WebView

class EmbeddedPlayerCommand(private val webView: WebView, private val kind: Int) : Runnable {
    override fun run() = when (kind) {
        0 -> webView.destroy()
        1 -> webView.onResume()
        else -> webView.onPause()
    }
}
