/*
 * Confirms removal of an account when other apps on the device also use it. showDialogIfNeed asks
 * RemoteAccountProvider, inside the activity's lifecycle scope, which apps hold the user. If there
 * are none, it reports log-out at once through the listener. Otherwise it shows a Material dialog
 * listing those apps with remove and keep buttons, and the constructor's keep and cancel lambdas
 * are wired to the negative button and to dialog cancellation.
 */
package cz.obrirel.auth.app.accountdialog

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import account.ui.DialogClickListener
import androidx.activity.ComponentActivity
import androidx.annotation.StyleRes
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.R
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.remoteaccounts.RemoteAccountProvider
import cz.obrirel.auth.remoteaccounts.RemoteAppInfo
import kotlinx.coroutines.launch

internal class SznAccountRemoveDialog(
    private val activity: ComponentActivity,
    internal val user: SznUser,
    internal val listener: ISznAccountDialogListener,
    @StyleRes private val dialogTheme: Int = R.style.SznAccountTheme,
    internal val stats: ISznAccountDialogStats? = null,
    private val onKeepAccount: () -> Unit = {},
    private val onCancel: () -> Unit = {}
) {

    fun showDialogIfNeed() {
        // The manager is obtained with the V917 check; only its authorizationInfo is used here, to
        // query other apps.
        val accountManager: SznAccountManager = SznAccountManager.getInstance(
            activity.application,
            CheckedVersions(VersionCompatibilityCheck.V917)
        )

        // The query runs in a coroutine tied to the activity, so it stops if the activity is
        // destroyed before it completes.
        activity.lifecycleScope.launch {
            val appsWithAccount = RemoteAccountProvider(activity.application, accountManager.authorizationInfo).getAppsWithAccount(user)
            // An empty result means no other app is affected, so no confirmation is shown.
            if (appsWithAccount.isEmpty()) {
                listener.onAccountLogOut(user)
            } else {
                showDialog(appsWithAccount, onKeepAccount, onCancel)
            }
        }
    }

    // Lists the other apps that use this account before it is removed
    private fun showDialog(appsWithAccount: List<RemoteAppInfo>, onKeepAccount: () -> Unit, onCancel: () -> Unit) {
        // show() builds and displays the dialog at once, so the inflated layout exists for the
        // view lookups below.
        val dialog = MaterialAlertDialogBuilder(activity, dialogTheme)
            .setView(R.layout.dialog_account_remove)
            .setPositiveButton(R.string.remove, DialogClickListener(this, 1))
            .setNegativeButton(R.string.keep_account) { _, _ -> onKeepAccount() }
            .setOnCancelListener { onCancel() }
            .show()

        val appsList = dialog.findViewById<ViewGroup>(R.id.appsWithAccount)
        val inflater = dialog.layoutInflater

        // Rows are sorted by app name whatever order the provider returns; the null-safe calls
        // skip views the layouts lack.
        for (app in appsWithAccount.sortedBy { it.name }) {
            val item = inflater.inflate(R.layout.list_app_with_account, appsList, false)
            item.findViewById<ImageView>(R.id.appIcon)?.setImageDrawable(app.icon)
            item.findViewById<TextView>(R.id.appName)?.text = app.name
            appsList?.addView(item)
        }
    }
}
