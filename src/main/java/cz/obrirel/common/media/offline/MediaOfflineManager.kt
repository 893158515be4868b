/*
 * Shared base for the download and playlist managers. It holds the application context and opens
 * the media database through MediaDatabase.getInstance on every access. It reads the signed-in
 * user id from the default account, and notifyUserChanged launches a SwitchUserTask in the
 * background.
 */
package cz.obrirel.common.media.offline

import android.app.Application
import android.content.Context

import androidx.lifecycle.MutableLiveData

import cz.obrirel.common.media.offline.db.MediaDatabase
import cz.obrirel.common.user.SznUserProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import media.SwitchUserTask

import kotlin.coroutines.CoroutineContext

/**
 * Base class for download and playlists manager
 *
 */
abstract class MediaOfflineManager internal constructor(context: Context) {
    val appContext: Context = context.applicationContext
    /**
     * This is a getter, not a stored value: every read builds a new Job on the IO dispatcher, so
     * separate launches and withContext calls share no parent and cannot be cancelled as a group.
     */
    val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()
    /**
     * Also rebuilt on each read, so there is no long-lived scope to cancel.
     */
    val coroutineScope: CoroutineScope
        get() = CoroutineScope(coroutineContext)

    open val TAG: String = javaClass.simpleName

    open suspend fun getCurrentUserId(): String? {
        return SznUserProvider.getInstance(appContext as Application).getDefaultAccount()?.userId?.toString()
    }

    /**
     * Observe changes for current user
     */
    open val currentUserId: MutableLiveData<String> = MutableLiveData()

    internal val db: MediaDatabase
        get() = MediaDatabase.getInstance(appContext)

    open fun notifyUserChanged(userId: String? = null) {
        coroutineScope.launch { SwitchUserTask(this@MediaOfflineManager, userId).run() }
    }
}
