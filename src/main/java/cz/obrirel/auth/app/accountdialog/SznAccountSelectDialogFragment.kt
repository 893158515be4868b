/*
 * Builds the non-cancelable account selection dialog from a Material layout, reading dialogTheme,
 * accountManagerName and sznAccountManager, which this class does not declare. A tap on add
 * account sends ACTION_ADD_NEW_ACCOUNT as a fragment result under REQUEST_KEY and dismisses the
 * dialog. Each account row delegates to onAccountSelected, and the rows are filled once the
 * fragment is resumed.
 */
package cz.obrirel.auth.app.accountdialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import cz.obrirel.auth.R
import cz.obrirel.auth.profile.UserProfileProvider

class SznAccountSelectDialogFragment : SznBaseDialogFragment() {

    /**
     * Set by SznAccountSelectDialog before show; it is not kept in arguments, so it is null after
     * the fragment is recreated.
     */
    internal var sznDialogStats: ISznAccountDialogStats? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = MaterialAlertDialogBuilder(requireContext(), dialogTheme)
            .setView(R.layout.dialog_account_selection)
            .setCancelable(false)
            .show()

        // Account Provider
        val context = requireContext()
        val accountProvider = UserProfileProvider.createInstance(context, accountManagerName)

        // Views

        val accountsList = dialog.findViewById<ViewGroup>(R.id.accounts)
        val inflater = dialog.layoutInflater

        // Together with setCancelable(false), this keeps outside taps and back from closing the
        // dialog.
        dialog.setCanceledOnTouchOutside(false)

        dialog.findViewById<View>(R.id.addAccount)?.setOnClickListener {
            // The result carries only the action, with no user, since none has been chosen yet.
            setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTION to ACTION_ADD_NEW_ACCOUNT))
            dismiss()
        }

        // Account dialog logic and population

        lifecycleScope.launchWhenResumed {

            // Set profile views

            val accounts = sznAccountManager.getAccounts()
            // The loop runs only once the fragment is resumed, after the dialog is already on
            // screen; with no accounts the list stays empty and only the add button remains.
            for (account in accounts) {
                val item = inflater.inflate(R.layout.item_user_select, accountsList, false)
                item.findViewById<TextView>(R.id.accountName)?.text = account.accountName
                // Each row's listener captures its own account, so a tap passes exactly that user
                // on.
                item.setOnClickListener { onAccountSelected(account) }
                accountsList?.addView(item)
            }
        }

        return dialog
    }
}
