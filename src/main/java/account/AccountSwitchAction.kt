/*
 * Serves as a user callback whose kind picks between asking first and removing at once. For kind 4
 * it builds a second instance with the LOG_OUT kind and the same context, scope, manager and
 * state, so whatever the dialog's listener calls on it takes the direct branch.
 */
package account

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.State
import app.onboarding.compose.AccountDialogLogOutListener
import app.onboarding.compose.RemoveAccountTask
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.SznAccountRemoveDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The onboarding's removal of an account. Kind 4 asks first ([SznAccountRemoveDialog] lists the
 * other apps that use the account, and logs it out at once when none does); the log-out it answers
 * with removes the account and tells the screen's onUserRemoved callback, read from [state].
 */
class AccountSwitchAction(
    private val kind: Int,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val manager: SznAccountManager,
    private val state: State<(SznUser) -> Unit>,
) : (SznUser) -> Unit {
    override fun invoke(user: SznUser) {
        if (kind == 4) {
            val logOut = AccountSwitchAction(LOG_OUT, context, coroutineScope, manager, state)
            // The cast needs context to be a ComponentActivity; any other Context throws
            // ClassCastException here.
            SznAccountRemoveDialog(context as ComponentActivity, user, AccountDialogLogOutListener(logOut)).showDialogIfNeed()
        } else {
            // Every kind except 4, LOG_OUT included, lands here; the removal runs later in
            // coroutineScope.
            coroutineScope.launch { RemoveAccountTask(manager, user, state, user).remove() }
        }
    }

    private companion object {
        const val LOG_OUT = 5
    }
}
