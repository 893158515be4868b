/*
 * Opens a web URL in a Custom Tab with app toolbar colors and slide animations when an app that
 * can view the URL also offers a Custom Tabs service. Otherwise it sends a plain ACTION_VIEW
 * intent. The constructor context supplies the colors, animations and package manager, and the
 * caller's activity performs the launch. The package query runs again on every call.
 */
package cz.obrirel.auth.app.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.core.content.ContextCompat

import cz.obrirel.auth.R

class StandardWebUrlHandler constructor(private val context: android.content.Context) : IWebUrlHandler {
    override fun openWebUrl(activity: Activity, url: String) {
        val uri = Uri.parse(url)
        val customTabsIntent = CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(context, R.color.sznauth_color_background))
            .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.sznauth_color_primary_dark))
            .setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
            .setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            .build()

        // Only whether the list is empty is checked; its entries are never passed to the intent.
        if (customTabsPackages(context, url).isNotEmpty()) {
            // Launches through the activity argument rather than the constructor context.
            customTabsIntent.launchUrl(activity, uri)
        } else {
            // If no activity resolves the view intent, startActivity throws
            // ActivityNotFoundException. The exception is caught, and the method returns without
            // opening anything.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.toString()
            }
        }
    }

    companion object {
        // Activities able to view the URL whose package also provides a Custom Tabs service.
        private fun customTabsPackages(
            context: android.content.Context,
            url: String
        ): ArrayList<ResolveInfo> {
            val pm = context.packageManager
            // Flags 0 applies no MATCH_DEFAULT_ONLY filter, so activities without the DEFAULT
            // category also count.
            val resolvedActivityList =
                pm.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0)
            val packagesSupportingCustomTabs: ArrayList<ResolveInfo> = ArrayList()
            resolvedActivityList.forEach { info ->
                val serviceIntent = Intent()
                serviceIntent.action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
                serviceIntent.setPackage(info.activityInfo.packageName)
                // A null result means the package declares no service for the Custom Tabs
                // connection action, so its activity is left out.
                if (pm.resolveService(serviceIntent, 0) != null) {
                    packagesSupportingCustomTabs.add(info)
                }
            }
            return packagesSupportingCustomTabs
        }
    }
}
