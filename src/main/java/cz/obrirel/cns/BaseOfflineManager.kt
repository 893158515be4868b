/*
 * Keeps the application context rather than the passed one and gives subclasses coroutine scopes
 * on the IO dispatcher.
 */
package cz.obrirel.cns

import android.content.Context
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseOfflineManager(context: Context) {
    val context: Context = context.applicationContext

    /**
     * The getter makes a new Job on every read, so each scope is separate and cancelling one
     * leaves others running.
     */
    val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()

    val coroutineScope: CoroutineScope
        get() = CoroutineScope(coroutineContext)

}
