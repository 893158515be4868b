/*
 * Sends a dialog dismissal to one of two handlers, chosen by the integer type given at
 * construction. The untyped listener and element are cast to the types that branch expects, so a
 * mismatched pair throws ClassCastException when the dialog is dismissed.
 */
package app.accountdialog.callbacks

import android.app.Dialog
import android.content.DialogInterface
import cz.obrirel.auth.app.accountdialog.SznAccountUnauthorizedDialog
import cz.obrirel.exo2.widget.Exo2SettingsDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

// type 0: unauthorized account dialog dismissed; otherwise an Exo2 settings dialog
internal class DismissListener(private val listener: Any, private val element: Any, private val type: Int) :
    DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface) {
        when (type) {
            0 -> {
                val scope = listener as CoroutineScope
                val dialog = element as SznAccountUnauthorizedDialog
                // The scope is cancelled and dismissScope cleared before onDismissed runs.
                // onDismissed receives whatever dismissSource the button or cancel listeners last
                // stored.
                scope.cancel()
                dialog.dismissScope = null
                dialog.onDismissed(dialog.dismissSource)
            }

            else -> {
                Exo2SettingsDialog.onItemDialogCancel(
                    listener as Exo2SettingsDialog, element as Dialog, dialogInterface
                )
            }
        }
    }
}
