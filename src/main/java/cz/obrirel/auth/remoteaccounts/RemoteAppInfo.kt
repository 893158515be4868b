package cz.obrirel.auth.remoteaccounts

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * Model class that holds human-readable information about applications interested in remote accounts. Application
 * can be found by [android.content.pm.PackageManager]
 * @property name human-readable application name
 * @property icon human-readable application icon
 */
data class RemoteAppInfo(
    val name: String,
    val icon: Drawable
) {
    companion object {
        /**
         * Looks up the installed package by name, so getApplicationInfo throws
         * PackageManager.NameNotFoundException when the package is not installed or not visible to
         * this app.
         */
        fun createAppInfo(context: Context, packageName: String): RemoteAppInfo {
            val packageManager = context.packageManager
            val appInfo = packageManager.getApplicationInfo(packageName, 0)
            val _icon = appInfo.loadIcon(packageManager)
            val _name = packageManager.getApplicationLabel(appInfo).toString()

            return RemoteAppInfo(_name, _icon)
        }
    }
}
