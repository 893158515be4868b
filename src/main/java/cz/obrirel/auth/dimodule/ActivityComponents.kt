/*
 * Every call builds a new instance, and nothing is cached. The connectivity service receives the
 * application context rather than the activity, so it keeps no reference to the screen.
 */
package cz.obrirel.auth.dimodule

import android.app.Activity
import android.content.Context
import cz.obrirel.auth.app.web.IWebUrlHandler
import cz.obrirel.auth.app.web.StandardWebUrlHandler
import cz.obrirel.auth.connectivity.ConnectivityService
import cz.obrirel.auth.connectivity.IConnectivityService

/**
 * Závislosti obrazovek přihlášení.
 */
internal object ActivityComponents {

    fun provideConnectivityService(activity: Activity): IConnectivityService =
        ConnectivityService(activity.applicationContext)

    fun provideWebUrlHandler(context: Context): IWebUrlHandler = StandardWebUrlHandler(context)
}
