/*
 * Exposes one shared factory whose lambda returns OfflineManager.getInstance for the Context it is
 * given.
 */
package app.offline

import android.content.Context

import cz.obrirel.cns.offline.OfflineManager

class OfflineManagerFactory {

    companion object {
        val shared = OfflineManagerFactory()
    }

    val provideOfflineManager = { context: Context ->
        OfflineManager.getInstance(context)
    }
}
