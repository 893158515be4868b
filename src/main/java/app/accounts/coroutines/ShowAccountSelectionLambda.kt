package app.accounts.coroutines

import androidx.fragment.app.FragmentActivity
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.app.accountdialog.ISznAccountDialogListener
import cz.obrirel.auth.app.accountdialog.SznAccountSelectDialog

// shows the account selection dialog once, when selection is required
internal suspend fun ShowAccountSelectionLambda(
    manager: SznAccountManager,
    activity: FragmentActivity,
    listener: ISznAccountDialogListener
) {
    // The flag is cleared before the dialog is shown, so a later call does nothing. Comparing with
    // true also treats a null result as not required.
    if( manager.isAccountSelectionRequired() == true ) {
        manager.setSelectionRequired(false)
        SznAccountSelectDialog( activity, listener ).showDialogIfNeeded()
    }
}
