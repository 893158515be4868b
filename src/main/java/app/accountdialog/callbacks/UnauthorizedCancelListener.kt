/*
 * Runs when the dialog is cancelled rather than closed by a button. It records Cancelled as the
 * dismiss source, then calls the same onCancel callback the close button uses.
 */
package app.accountdialog.callbacks

import android.content.DialogInterface
import cz.obrirel.auth.app.accountdialog.SznAccountUnauthorizedDialog

internal class UnauthorizedCancelListener(private val dialog: SznAccountUnauthorizedDialog) :
    DialogInterface.OnCancelListener {

    override fun onCancel(dialogInterface: DialogInterface) {
        dialog.dismissSource = SznAccountUnauthorizedDialog.DismissSource.Cancelled
        dialog.callback.onCancel()
    }
}
