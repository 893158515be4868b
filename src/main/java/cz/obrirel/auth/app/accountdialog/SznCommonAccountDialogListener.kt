/*
 * Turns account-dialog results into app actions for one FragmentActivity. Adding an account or
 * entering a password starts login with the app's scopes, stats and theme, while profile and
 * logout work is launched in the activity's lifecycleScope. Cancel, selection and custom actions
 * do nothing here, so subclasses override them as needed. The account manager is looked up by name
 * on each use rather than held.
 */
package cz.obrirel.auth.app.accountdialog

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznLoginStats
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.app.SznAccountActivity
import app.accountdialog.callbacks.openProfile
import app.accountdialog.callbacks.removeAccount
import java.util.Objects
import kotlinx.coroutines.launch

/**
 * Common implementation of [ISznAccountDialogListener].
 *
 * Handles logout, profile opening and login.
 */
open class SznCommonAccountDialogListener(
    val activity: FragmentActivity,
    private val appScopes: String,
    internal val stats: SznLoginStats,
    private val accountManagerName: String = "accountDatabase",
    internal val themeMode: SznAccountActivity.ThemeMode = SznAccountActivity.ThemeMode.Light
) : ISznAccountDialogListener {
    override fun onCancel() {

    }

    override fun onAccountSelected(user: SznUser) {
        // The dialog already sets the default account; override if you want something extra
        Objects.toString(user)
    }

    override fun onAction(user: SznUser, action: IAccountDialogAction) {
        // Implement if you have custom actions in custom dialog
        Objects.toString(user)
        Objects.toString(action)
    }

    /**
     * An empty account name starts login without a preselected account.
     */
    override fun onAddNewAccount() {
        accountManager.login(
            activity, LoginActivityExtras(
                scopes = appScopes,
                stats = stats,
                accountName = "",
                themeMode = themeMode
            )
        )
    }

    /**
     * Passing the user's account name and this manager's name sends login to the same account in
     * the same account store.
     */
    override fun onEnterPassword(user: SznUser) {
        accountManager.login(
            activity, LoginActivityExtras(
                scopes = appScopes,
                stats = stats,
                accountName = user.accountName,
                accountManagerName = accountManager.name,
                themeMode = themeMode
            )
        )
    }

    override fun onShowProfile(user: SznUser) {
        // The coroutine is tied to the activity lifecycle, so it is cancelled if the activity is
        // destroyed before it finishes.
        activity.lifecycleScope.launch{
            openProfile(user)
        }
    }

    override fun onAccountLogOut(user: SznUser) {
        activity.lifecycleScope.launch{
            removeAccount(user)
        }
    }

    val accountManager: SznAccountManager
        get() = SznAccountManager.getInstance(activity.application, accountManagerName, VersionCompatibilityCheck.currentCheck)
}
