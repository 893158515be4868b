/*
 * Routes only the account dialog's log-out event onward, passing the logged-out user to the given
 * AccountSwitchAction. Cancel falls back to the interface's own default, and every other dialog
 * event is ignored.
 */
package app.onboarding.compose

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.IAccountDialogAction
import cz.obrirel.auth.app.accountdialog.ISznAccountDialogListener

import account.AccountSwitchAction

class AccountDialogLogOutListener(
    private val onLogOutCallback: AccountSwitchAction
) : ISznAccountDialogListener {

    override fun onAccountLogOut(user: SznUser) {
        onLogOutCallback(user)
    }

    override fun onAccountSelected(user: SznUser) {
    }

    override fun onAddNewAccount() {
    }

    override fun onAction(user: SznUser, action: IAccountDialogAction) {
    }

    override fun onCancel() {
        // The qualified super call is how Kotlin reaches the interface's default body from inside
        // an override.
        super<ISznAccountDialogListener>.onCancel()
    }

    override fun onEnterPassword(user: SznUser) {
    }

    override fun onShowProfile(user: SznUser) {
    }

}
