/*
 * Specializes the offline manager base for a local user. The current user id comes from the
 * default account, and when no account is signed in it falls back to a fixed local id. User
 * changes are passed to ChangeCurrentUser on a background coroutine, and subclasses must supply
 * onUserChanged.
 */
package cz.obrirel.common.media.offline

import android.app.Application
import android.content.Context

import androidx.lifecycle.MutableLiveData

import cz.obrirel.common.user.SznUserProvider

import kotlinx.coroutines.launch

import media.ChangeCurrentUser

/**
 * Local users manager.
 *
 */
abstract class MediaOfflineLocalUserManager(context: Context) : MediaOfflineManager(context) {
    override val TAG: String = javaClass.simpleName

    override
    suspend fun getCurrentUserId(): String {
        // Unlike the base version this never returns null: with no default account the result is
        // LOCAL_USER_ID.
        return SznUserProvider.getInstance(appContext as Application).getDefaultAccount()?.userId?.toString() ?: LOCAL_USER_ID
    }

    override fun notifyUserChanged(userId: String?) {
        // The call returns before the switch runs, and each launch gets its own new scope, so no
        // other call can cancel it.
        coroutineScope.launch {
                ChangeCurrentUser(
                        this@MediaOfflineLocalUserManager,
                        userId
                )
        }
    }

    /**
     * Perform action when user has changed.
     */
    abstract suspend fun onUserChanged(oldUserId: String, newUserId: String)

    override val currentUserId: MutableLiveData<String> = MutableLiveData()

    companion object {
        const val LOCAL_USER_ID = "-1"
    }
}
