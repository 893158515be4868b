/*
 * Shows the account selection dialog only when the named account manager already holds accounts.
 * showDialogIfNeeded reads the accounts in the activity's lifecycle scope. If any exist, it
 * registers a fragment result listener and shows SznAccountSelectDialogFragment. Results reach the
 * caller's listener unchanged, unlike SznAccountDialog, which intercepts log-out.
 */
package cz.obrirel.auth.app.accountdialog

import androidx.annotation.StyleRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.R
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.VersionCompatibilityCheck
import kotlinx.coroutines.launch

class SznAccountSelectDialog(
    private val activity: FragmentActivity,
    private val listener: ISznAccountDialogListener,
    @StyleRes private val dialogTheme: Int = R.style.SznAccountTheme,
    private val stats: ISznAccountDialogStats? = null,
    private val accountManagerName: String = "accountDatabase",
) {

    /**
     * With no accounts nothing is shown; the check runs in a coroutine, so the dialog appears
     * asynchronously and never appears if the activity is destroyed first.
     */
    fun showDialogIfNeeded( ) {
        activity.lifecycleScope.launch {

            val accountManager = SznAccountManager.getInstance(activity.application, accountManagerName, CheckedVersions(
                VersionCompatibilityCheck.V917))
            val profiles = accountManager.getAccounts()

            if (profiles.isNotEmpty()) {
                showDialog()
            }
        }
    }

    private fun showDialog() {
        // The listener is registered on the activity's fragment manager with the activity as
        // owner; a later registration under the same key replaces it.
        activity.supportFragmentManager.setFragmentResultListener(
            "sznAccountDialogRequest",
            activity,
            SznBaseDialogFragment.ResultListener(listener)
        )

        SznAccountSelectDialogFragment().apply {
            sznDialogStats = stats
            // Theme and manager name (this dialog's, not the fragment's own) go into arguments so
            // they survive fragment recreation; stats do not.
            arguments = bundleOf(
                "sznDialogTheme" to this@SznAccountSelectDialog.dialogTheme,
                "accountManagerName" to this@SznAccountSelectDialog.accountManagerName
            )
        }.show(activity.supportFragmentManager, "SznAccountSelectDialog")
    }
}
