/*
 * Exposes the select dialog's showDialog as a suspend call.
 */
package app.accountdialog.callbacks

import cz.obrirel.auth.app.accountdialog.SznAccountSelectDialog

class ShowSelectDialogCoroutine(private val dialog: SznAccountSelectDialog) {
    suspend fun run() = dialog.showDialog()
}
