/*
 * Opens the account dialog fragment from an activity and routes its results back to the caller's
 * listener. showDialog registers a fragment result listener on the activity's fragment manager,
 * then shows SznAccountDialogFragment built from the actions, default account, theme and manager
 * name. Results arrive through forwardingListener, which passes every callback straight through
 * except log-out. Log-out first goes to SznAccountRemoveDialog so the user can be shown other apps
 * sharing the account.
 */
package cz.obrirel.auth.app.accountdialog

import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import cz.obrirel.auth.R
import cz.obrirel.auth.SznUser

/**
 * Responsible for showing the account dialog.
 */
class SznAccountDialog (
    private val activity: FragmentActivity,
    private val listener: ISznAccountDialogListener,
    private val actions: List<IAccountDialogAction> = emptyList(),
    private val defaultAccount: SznUser? = null,
    @StyleRes private val dialogTheme: Int = R.style.SznAccountTheme,
    private val stats: ISznAccountDialogStats? = null,
    private val accountManagerName: String = "accountDatabase",
) {

    /**
     * The caller's onAccountLogOut is never called from here directly; SznAccountRemoveDialog
     * calls it itself when no other app holds the account.
     */
    private val forwardingListener = object : ISznAccountDialogListener {
        override fun onAccountLogOut(user: SznUser) =
            SznAccountRemoveDialog(activity, user, listener, dialogTheme, stats).showDialogIfNeed()

        override fun onAccountSelected(user: SznUser) = listener.onAccountSelected(user)
        override fun onAction(user: SznUser, action: IAccountDialogAction) =
            listener.onAction(user, action)

        override fun onAddNewAccount() = listener.onAddNewAccount()
        override fun onCancel() = listener.onCancel()
        override fun onEnterPassword(user: SznUser) = listener.onEnterPassword(user)
        override fun onShowProfile(user: SznUser) = listener.onShowProfile(user)
    }

    fun showDialog() {
        // Below RESUMED the call does nothing, which avoids committing a fragment transaction
        // after the activity's state was saved; the request is dropped, not queued.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // The activity is the lifecycle owner of this listener; a later registration under the
            // same key replaces it.
            activity.supportFragmentManager.setFragmentResultListener(
                "sznAccountDialogRequest",
                activity,
                SznBaseDialogFragment.ResultListener(forwardingListener)
            )

            // Stats are set on the instance rather than in the factory arguments, so a fragment
            // recreated by the system comes back without them.
            SznAccountDialogFragment.createInstance(actions, defaultAccount, dialogTheme, accountManagerName).apply {
                sznDialogStats = stats
            }.show(activity.supportFragmentManager, "SznAccountDialog")
        }
    }
}
