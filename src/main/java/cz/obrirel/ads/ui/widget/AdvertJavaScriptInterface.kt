/*
 * Lets page JavaScript send messages to the app through postMessage. Each message is forwarded to
 * the listener on the main thread. The listener is held weakly.
 */
package cz.obrirel.ads.ui.widget

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import java.lang.ref.WeakReference

class AdvertJavaScriptInterface(listener: IAdvertWebViewListener) {
    /**
     * If the listener has been garbage-collected, incoming messages are silently dropped.
     */
    internal val weakListener: WeakReference<IAdvertWebViewListener> = WeakReference(listener)
    private val handler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun postMessage(jsonStringify: String): Boolean {
        // JavascriptInterface methods run on a WebView background thread, so the callback is
        // posted to the main looper.
        handler.post {
            weakListener.get()?.onClick(jsonStringify)
        }
        return true
    }

    inner class PostMessageObject(val link: String,
                                  val sznBanner: Boolean)
}
