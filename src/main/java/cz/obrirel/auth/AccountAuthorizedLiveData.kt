package cz.obrirel.auth

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.accounts.coroutines.updateAccountAuthorizedSuspend

/**
 * This LiveData object holds the information whether the observed user is authorized.
 * The current state is loaded on the coroutineScope of SznAccountManager when the LiveData becomes active.
 * The value might change after observing so it would be good to listen
 * for new value being posted.
 *
 * @param observedUser user to be observed by this class
 * @param accountManager instance of SznAccountManager used to check authorized user.
 */
class AccountAuthorizedLiveData(
    internal val observedUser: SznUser,
    internal val accountManager: SznAccountManager
) : LiveData<Boolean>() {

    internal var authorizationJob: Job? = null
    internal var launched = false

    /**
     * Only events whose userId matches the observed user change the value; postValue lets
     * callbacks arrive on any thread.
     */
    private val callbacks = object : IAccountManagerCallbacks {
        override fun onAccountUnauthorized(user: SznUser) {
            if (observedUser.userId == user.userId)
                postValue(false)
        }

        override fun onRemoteAccountSaved(user: SznUser) {
            // no-op
        }

        override fun onAccountAuthorized(user: SznUser) {
            if (observedUser.userId == user.userId)
                postValue(true)
        }

        override fun onAccountRemoved(user: SznUser) {
            // no-op
        }
    }

    internal fun setAuthorized(authorized: Boolean) {
        value = authorized
    }

    override fun onActive() {
        accountManager.addAccountManagerCallbacks(callbacks)

        // Starts a load only when none has been launched and no earlier job is still running, so
        // repeated activations do not stack parallel checks. Callbacks are registered first so a
        // change arriving during the load is not missed.
        if (!launched && authorizationJob?.isActive != true)
            authorizationJob = accountManager.coroutineScope.launch { updateAccountAuthorizedSuspend() }
    }

    override fun onInactive() {
        accountManager.removeAccountManagerCallbacks(callbacks)

        // Cancels an unfinished load when no one observes; the flag lets a later activation start
        // it again if it never launched.
        authorizationJob?.cancel()
    }
}
