/*
 * Looks up the other apps that hold the dialog's user account and picks the removal path. With
 * none, the listener is told to log the account out at once. Otherwise a stats event is sent and
 * the dialog lists the apps, this app's own entry first, with keep and cancel actions.
 */
package app.accountdialog.callbacks

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.app.accountdialog.SznAccountRemoveDialog
import cz.obrirel.auth.app.accountdialog.SznDialogUiEvent
import cz.obrirel.auth.remoteaccounts.RemoteAccountProvider
import cz.obrirel.auth.remoteaccounts.RemoteAppInfo

class RemoveAccountCoroutine2(
    private val dialog: SznAccountRemoveDialog,
    private val manager: SznAccountManager
) {
    suspend fun run() {
        RemoteAccountProvider(dialog.activity, manager.authorizationInfo)
            .getAppsWithAccount(
                dialog.user,
            ).let { appsWithAccount ->
                if (appsWithAccount.isEmpty()) {
                    dialog.listener.onAccountLogOut(dialog.user)
                    // return@let leaves only the let block, which here also ends run.
                    return@let
                }

                dialog.stats?.onUiEvent(SznDialogUiEvent.RemoveAccountFromAppsDialogShow)
                dialog.showDialog(
                    listOf(
                        RemoteAppInfo.createAppInfo(dialog.activity, dialog.activity.packageName)
                    ).plus(appsWithAccount),
                    dialog.onKeepAccount,
                    dialog.onCancel
                )
            }
    }
}
