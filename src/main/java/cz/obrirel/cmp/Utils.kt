/*
 * Reads cookies from the shared WebView CookieManager, giving an empty string when there are none.
 */
package cz.obrirel.cmp

import android.webkit.CookieManager

object Utils {

	fun getCookies(url: String?): String {
		if (url.isNullOrEmpty()) {
			return ""
		}
		return CookieManager.getInstance().getCookie(url) ?: ""
	}
}
