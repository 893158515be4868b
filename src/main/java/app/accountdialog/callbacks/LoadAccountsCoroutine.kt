/*
 * Fetches the accounts of the account manager named by the dialog. Only when at least one exists
 * is the select dialog shown, once the activity's lifecycle is resumed.
 */
package app.accountdialog.callbacks

import androidx.lifecycle.whenResumed
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.app.accountdialog.SznAccountSelectDialog

class LoadAccountsCoroutine(
    private val dialog: SznAccountSelectDialog
) {
    suspend fun run() {
        val accounts = SznAccountManager.getInstance(
            dialog.activity.application,
            dialog.accountManagerName,
            VersionCompatibilityCheck.getCurrentCheck()
        ).getAccounts()

        if (accounts.isNotEmpty()) {
            // whenResumed waits until the activity is at least RESUMED before running the block.
            dialog.activity.lifecycle.whenResumed {
                ShowSelectDialogCoroutine(dialog).run()
            }
        }
    }
}
