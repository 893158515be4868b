/*
 * Acts as a user callback that starts a coroutine in coroutineScope on every call and hands the
 * user, manager, selection callback, login launcher and extras factory to AuthorizeAccountTask,
 * which chooses between selecting and logging in.
 */
package actions

import androidx.activity.compose.ManagedActivityResultLauncher
import app.onboarding.compose.AuthorizeAccountTask
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.LoginActivityResult
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.onboarding.LoginInvokePlace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The onboarding's tap on an account (kind 4): the account becomes the default one if it is still
 * authorized, else its login opens (see [AuthorizeAccountTask]).
 */
class AccountSelectHandler(
    private val coroutineScope: CoroutineScope,
    private val manager: SznAccountManager,
    private val onAccountSelected: (SznUser) -> Unit,
    private val authLauncher: ManagedActivityResultLauncher<LoginActivityExtras, LoginActivityResult>,
    private val extrasFactory: (LoginInvokePlace) -> LoginActivityExtras,
    private val kind: Int,
) : (SznUser) -> Unit {
    override fun invoke(user: SznUser) {
        // invoke returns at once and authorize runs later in the scope, so a cancelled scope never
        // runs it.
        coroutineScope.launch {
            AuthorizeAccountTask(manager, user, onAccountSelected, authLauncher, extrasFactory).authorize()
        }
    }
}
