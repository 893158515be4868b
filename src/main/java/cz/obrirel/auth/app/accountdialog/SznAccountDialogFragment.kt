/*
 * Builds the account dialog from a data-bound layout whose content follows the view model's
 * activeAccount and otherAccounts LiveData. Every account button acts on the active user read from
 * that view model, so with no active account those buttons do nothing. Logging out and opening the
 * profile are answered as a fragment result under REQUEST_KEY that carries an action and the user,
 * and then the dialog closes. onCreateDialog and the view model factory read the arguments that
 * createInstance sets, so instances must come from createInstance.
 */
package cz.obrirel.auth.app.accountdialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import cz.obrirel.auth.R
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel
import cz.obrirel.auth.app.accountdialog.viewmodel.ActionViewModel
import cz.obrirel.auth.databinding.DialogAccountBinding
import cz.obrirel.auth.databinding.ListAccountActionBinding
import cz.obrirel.auth.databinding.ListAccountBinding
import kotlinx.coroutines.launch

/**
 * Account dialog: the active account with its actions (profile, relogin, log out), the other
 * accounts to switch to and adding a new account. Results go to [SznBaseDialogFragment.ResultListener].
 */
class SznAccountDialogFragment : SznBaseDialogFragment() {

    /**
     * Optional. While it is unset, UI events are not reported.
     */
    internal var sznDialogStats: ISznAccountDialogStats? = null

    /**
     * Lazy, and the factory runs only when the provider holds no view model yet. The default
     * account argument is therefore read once, and recreations reuse the same model. First access
     * needs the fragment attached, for requireActivity and requireArguments.
     */
    internal val sznViewModel: AccountDialogViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = AccountDialogViewModel(
                requireActivity().application, sznAccountManager,
                requireArguments().getParcelable(EXTRA_DEFAULT_ACCOUNT),
            ) as T
        })[AccountDialogViewModel::class.java]
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(requireContext())
        val binding = DialogAccountBinding.inflate(inflater)
        // The lifecycle owner lets the layout's LiveData bindings refresh on their own.
        binding.lifecycleOwner = this
        binding.viewModel = sznViewModel

        // Closing reports a cancel before dismissing.
        binding.closeButton.setOnClickListener { onCanceled(); dismiss() }
        binding.addAccount.setOnClickListener {
            sznDialogStats?.onUiEvent(SznDialogUiEvent.AddAccountClick)
            onAddNewAccount()
        }
        binding.activeAccount.root.setOnClickListener {
            sznDialogStats?.onUiEvent(SznDialogUiEvent.ActiveAccountClicked)
            openAccountSettings()
        }
        binding.reloginButton.setOnClickListener { activeUser()?.let { onEnterPassword(it) } }
        binding.warningButton.setOnClickListener {
            sznDialogStats?.onUiEvent(SznDialogUiEvent.CorrectAccountSettingsClicked)
            openAccountSettings()
        }
        binding.logOutButton.setOnClickListener { requestAccountRemoval() }
        binding.logOutUnauthrorizedButton.setOnClickListener { requestAccountRemoval() }

        // A missing actions argument gives an empty list. Each action row is inflated straight
        // into customAccountActions, and a click on it passes the active user together with that
        // action.
        val actions = requireArguments().getParcelableArrayList<IAccountDialogAction>(EXTRA_ACTIONS).orEmpty()
        for (action in actions) {
            val actionBinding = ListAccountActionBinding.inflate(inflater, binding.customAccountActions, true)
            actionBinding.viewModel = ActionViewModel(action.iconRes, action.label)
            actionBinding.root.setOnClickListener { activeUser()?.let { onCustomAction(it, action) } }
        }

        sznViewModel.activeAccount.observe(this) {
            binding.activeAccount.viewModel = it
            // A null active account clears the unauthorized message. Otherwise the account name is
            // filled into the string resource.
            binding.unauthorizedMessage.text = it?.let { account -> getString(R.string.unauthorized_message, account.user.accountName) }
        }
        sznViewModel.otherAccounts.observe(this) { accounts ->
            binding.otherAccounts.removeAllViews()
            accounts.orEmpty().forEach { account ->
                val itemBinding = ListAccountBinding.inflate(inflater, binding.otherAccounts, true)
                itemBinding.lifecycleOwner = this
                itemBinding.viewModel = account
                itemBinding.root.setOnClickListener {
                    sznDialogStats?.onUiEvent(SznDialogUiEvent.InactiveAccountClicked)
                    onAccountSelected(account.user)
                }
            }
        }

        return AlertDialog.Builder(requireContext(), dialogTheme).setView(binding.root).create()
    }

    private fun activeUser(): SznUser? = sznViewModel.activeAccount.value?.user

    internal fun requestAccountRemoval() {
        // With no active user, nothing is reported and the dialog stays open. Otherwise the event
        // is reported and the result is set before the dialog is dismissed.
        val user = activeUser() ?: return
        sznDialogStats?.onUiEvent(SznDialogUiEvent.RemoveAccountRequest)
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTION to ACTION_LOGOUT, KEY_ACCOUNT to user))
        dismiss()
    }

    /**
     * Follows the same steps as requestAccountRemoval but reports no event itself; its click
     * handlers report ActiveAccountClicked or CorrectAccountSettingsClicked first.
     */
    internal fun openAccountSettings() {
        val user = activeUser() ?: return
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTION to ACTION_SHOW_PROFILE, KEY_ACCOUNT to user))
        dismiss()
    }

    companion object {
        private const val EXTRA_ACTIONS = "sznDialogActions"
        private const val EXTRA_DEFAULT_ACCOUNT = "sznDefaultAccount"

        fun createInstance(
            actions: List<IAccountDialogAction>,
            defaultAccount: SznUser?,
            @StyleRes dialogTheme: Int,
            accountManagerName: String,
        ) = SznAccountDialogFragment().apply {
            // The actions are copied into an ArrayList, the list type read back with
            // getParcelableArrayList. The theme and manager name go under the base class's keys.
            arguments = bundleOf(
                EXTRA_ACTIONS to ArrayList(actions),
                EXTRA_DEFAULT_ACCOUNT to defaultAccount,
                EXTRA_DIALOG_THEME to dialogTheme,
                EXTRA_ACCOUNT_MANAGER_NAME to accountManagerName,
            )
        }
    }
}
