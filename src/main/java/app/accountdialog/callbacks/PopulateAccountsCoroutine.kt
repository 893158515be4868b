/*
 * Fills the container with one list row per account, each bound to an AccountViewModel that
 * observes whether that account's authorization is valid. The loading indicator replaces the
 * add-account view while rows are built, and the two swap back after the last row. Each row's
 * click goes to a BranchClickListener built with the fragment, the user and code 4.
 */
package app.accountdialog.callbacks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.BranchClickListener
import cz.obrirel.auth.R
import cz.obrirel.auth.app.accountdialog.SznAccountSelectDialogFragment
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel
import cz.obrirel.auth.databinding.ListAccountBinding
import cz.obrirel.auth.isAuthorizationValidFlow
import cz.obrirel.auth.profile.UserProfileProvider

class PopulateAccountsCoroutine(
    private val dialog: AlertDialog,
    private val fragment: SznAccountSelectDialogFragment,
    private val inflater: LayoutInflater,
    private val container: ViewGroup?,
    private val provider: UserProfileProvider
) {
    suspend fun run(){
        // The ?. calls skip any view the dialog does not contain.
        dialog.findViewById<View>(R.id.loadingIndicator)?.visibility = View.VISIBLE
        dialog.findViewById<View>(R.id.addAccount)?.visibility = View.GONE

        fragment.sznAccountManager.getAccounts().forEach { user ->
            val itemBinding = ListAccountBinding.inflate(inflater, container, false)
            itemBinding.viewModel = AccountViewModel(
                user,
                provider,
                false,
                fragment.sznAccountManager.isAuthorizationValidFlow(user),
                fragment.lifecycleScope,
            )
            // With the fragment as lifecycleOwner, the binding can observe LiveData from the view
            // model during the fragment's lifecycle.
            itemBinding.lifecycleOwner = fragment
            // Inserting at index 0 puts each new row first, so accounts [A, B] end up shown as B,
            // A. With a null container no row is attached.
            container?.addView(itemBinding.root, 0)
            itemBinding.root.setOnClickListener(BranchClickListener(fragment, user, 4))
        }

        dialog.findViewById<View>(R.id.loadingIndicator)?.visibility = View.GONE
        dialog.findViewById<View>(R.id.addAccount)?.visibility = View.VISIBLE
    }
}
