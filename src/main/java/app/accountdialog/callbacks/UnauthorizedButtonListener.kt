/*
 * Handles the unauthorized-account dialog's buttons, chosen by type: 0 closes, 1 logs out, and any
 * other value re-enters the password. Each branch stores its dismissSource before dismissing the
 * alert, so the source is in place for dismiss handling. The dialog callback runs only after the
 * dismiss.
 */
package app.accountdialog.callbacks

import android.view.View
import androidx.appcompat.app.AlertDialog
import cz.obrirel.auth.app.accountdialog.SznAccountUnauthorizedDialog
import cz.obrirel.auth.app.accountdialog.SznDialogUiEvent

internal class UnauthorizedButtonListener(
    private val dialog: SznAccountUnauthorizedDialog,
    private val alertDialog: AlertDialog,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // Unlike the other two branches, closing reports no stats event. Stats may be
                // null, in which case no event is sent.
                dialog.dismissSource = SznAccountUnauthorizedDialog.DismissSource.CloseButton
                alertDialog.dismiss()
                dialog.callback.onCancel()
            }

            1 -> {
                dialog.dismissSource = SznAccountUnauthorizedDialog.DismissSource.LogOutButton
                dialog.stats?.onUiEvent(SznDialogUiEvent.UnauthorizedRemoveAccountClicked)
                alertDialog.dismiss()
                dialog.callback.onAccountLogOut(dialog.user)
            }

            else -> {
                dialog.dismissSource = SznAccountUnauthorizedDialog.DismissSource.ReloginButton
                dialog.stats?.onUiEvent(SznDialogUiEvent.UnauthorizedEnterPasswordClicked)
                alertDialog.dismiss()
                dialog.callback.onEnterPassword(dialog.user)
            }
        }
    }
}
