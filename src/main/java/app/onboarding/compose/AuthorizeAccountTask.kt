/*
 * Chooses, for one account, between using it right away and sending it through login, based on the
 * account manager's token check. Create one instance per user and call authorize from a coroutine.
 * The outcome comes back either through onAccountReady or later through authLauncher's result.
 */
package app.onboarding.compose

import androidx.activity.compose.ManagedActivityResultLauncher
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.LoginActivityResult
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.onboarding.LoginInvokePlace

/**
 * Makes the given user the default account when it already has authorization tokens,
 * otherwise launches the login for that user.
 */
internal class AuthorizeAccountTask(
    private val manager: SznAccountManager,
    private val user: SznUser,
    private val onAccountReady: (SznUser) -> Unit,
    private val authLauncher: ManagedActivityResultLauncher<LoginActivityExtras, LoginActivityResult>,
    private val extrasFactory: (LoginInvokePlace) -> LoginActivityExtras,
) {
    suspend fun authorize() {
        if (!manager.hasAuthorizationTokens(user)) {
            // The extras for the Authorize place are copied with this user's account name, so
            // login opens for that account; this branch leaves the default account unchanged.
            authLauncher.launch(extrasFactory(LoginInvokePlace.Authorize).copy(
                accountName = user.accountName
            ))
        } else {
            // The default account is set before onAccountReady is called.
            manager.setDefaultAccount(user)
            onAccountReady(user)
        }
    }
}
