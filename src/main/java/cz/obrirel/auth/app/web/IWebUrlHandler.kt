/*
 * Declares one operation: opening a URL from a given Activity.
 */
package cz.obrirel.auth.app.web

import android.app.Activity

interface IWebUrlHandler {
    fun openWebUrl(activity: Activity, url: String)
}
