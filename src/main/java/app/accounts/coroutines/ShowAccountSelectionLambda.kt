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
    // The check suspends, so several callers at once may all pass it; back on the main thread only
    // the first still finds the flag set, so the dialog is shown once.
    if( manager.isAccountSelectionRequired() == true && manager.getPreferences().getBoolean("accountSelectionRequired", true) ) {
        manager.setSelectionRequired(false)
        SznAccountSelectDialog( activity, listener ).showDialogIfNeeded()
    }
}
