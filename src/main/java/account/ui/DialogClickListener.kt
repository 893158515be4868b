/*
 * One click listener shared by three dialogs: kind decides how owner is cast and what the click
 * does, and the pressed button in which is never read.
 */
package account.ui

import android.content.DialogInterface
import android.content.Intent
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.app.accountdialog.SznAccountRemoveDialog
import cz.obrirel.auth.app.accountdialog.SznDialogUiEvent
import cz.obrirel.feedback.FeedbackRouteActivity
import cz.obrirel.torvelor.view.activity.MainActivity

class DialogClickListener(
    private val owner: Any,
    private val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                // Owner must match kind, otherwise this cast throws ClassCastException.
                val activity = owner as SznAccountActivity
                activity.loginViewModel.resetLogin()
            }
            1 -> {
                val dlg = owner as SznAccountRemoveDialog
                // Stats may be null, so the event is reported only when present, while the logout
                // callback runs either way.
                dlg.stats?.onUiEvent(SznDialogUiEvent.RemoveAccountFromAppsConfirmed)
                dlg.listener.onAccountLogOut(dlg.user)
            }
            else -> {
                val activity = owner as MainActivity
                // Takes the first action of the default feedback section, which must be an Intent
                // for the cast to succeed.
                val intent = FeedbackRouteActivity.getDefaultFeedbackSection(activity, "torvelor").actions[0] as Intent
                activity.startActivity(intent)
                dialog.dismiss()
            }
        }
    }
}
