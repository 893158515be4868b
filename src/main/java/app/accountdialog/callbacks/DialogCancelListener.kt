/*
 * Handles a dialog cancel for one of two owners. The owner and callback arrive untyped and are
 * cast to the types the action code implies, so an action that does not match the owner fails with
 * ClassCastException at cancel time.
 */
package app.accountdialog.callbacks

import android.app.Dialog
import android.content.DialogInterface
import cz.obrirel.auth.app.accountdialog.SznAccountRemoveDialog
import cz.obrirel.auth.app.accountdialog.SznDialogUiEvent
import cz.obrirel.exo2.widget.Exo2SettingsDialog

// action 0 serves the account remove dialog, any other the settings dialog
class DialogCancelListener(
    private val owner: Any,
    private val callback: Any,
    private val action: Int
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface?) {
        when (action) {
            // Steps run in order: stats event, then the dialog's listener, then the supplied
            // callback.
            0 -> {
                val dialog = owner as SznAccountRemoveDialog
                val onCancel = callback as () -> Unit
                dialog.stats?.onUiEvent(SznDialogUiEvent.RemoveAccountFromAppsCanceled)
                dialog.listener.onCancel()
                onCancel.invoke()
            }
            else -> {
                // The owner becomes the settings dialog and the callback becomes the item dialog;
                // dialogInterface is passed on as received, possibly null.
                Exo2SettingsDialog.onItemDialogDismiss(
                    owner as Exo2SettingsDialog,
                    callback as Dialog,
                    dialogInterface
                )
            }
        }
    }
}
