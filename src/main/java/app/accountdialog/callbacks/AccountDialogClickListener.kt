/*
 * Routes a click on one of the account dialog's views to the fragment, choosing the reaction by
 * the action code fixed at construction. Most branches first report a UI event to the fragment's
 * optional stats, then call a fragment method; the cancel branch reports no event.
 */
package app.accountdialog.callbacks

import android.view.View
import cz.obrirel.auth.app.accountdialog.SznAccountDialogFragment
import cz.obrirel.auth.app.accountdialog.SznDialogUiEvent

// action selects which of the dialog's clickable views this listener serves
class AccountDialogClickListener(
    private val fragment: SznAccountDialogFragment,
    private val action: Int
): View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            // Codes 1 and 2 behave the same: both report a removal request and ask the fragment to
            // remove the account.
            1 -> {
                fragment.stats?.onUiEvent(SznDialogUiEvent.RemoveAccountRequest)
                fragment.requestAccountRemoval()
            }
            2 -> {
                fragment.stats?.onUiEvent(SznDialogUiEvent.RemoveAccountRequest)
                fragment.requestAccountRemoval()
            }
            0 -> {
                fragment.stats?.onUiEvent(SznDialogUiEvent.AddAccountClick)
                fragment.onAddNewAccount()
            }
            // Cancellation is passed to the fragment before the dialog is dismissed, and no stats
            // event is sent.
            3 -> {
                fragment.onCanceled()
                fragment.dismiss()
            }
            4 -> {
                fragment.stats?.onUiEvent(SznDialogUiEvent.ActiveAccountClicked)
                fragment.openAccountSettings()
            }
            5 -> {
                fragment.stats?.onUiEvent(SznDialogUiEvent.ReenterPasswordClicked)
                // If there is no active account value, only the stats event happens.
                fragment.viewModel.activeAccount.value?.let {
                    fragment.onEnterPassword(it.user)
                }
            }
            else -> {
                // correct account settings clicked
                fragment.stats?.onUiEvent(SznDialogUiEvent.CorrectAccountSettingsClicked)
                // Any code outside 0 to 5 lands here. It shares openAccountSettings with code 4
                // but logs a different event.
                fragment.openAccountSettings()
            }
        }
    }
}
