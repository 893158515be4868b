/*
 * Holds the account dialog's state: the active account and the other accounts as LiveData, plus a
 * loading flag that starts true. On creation it runs InitAccountsAction in viewModelScope, passing
 * itself and the preselected account. selectAccount moves the chosen account into the active slot
 * and the old active one into the list, and asks the account manager to make the chosen account
 * the default.
 */
package cz.obrirel.auth.app.accountdialog.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserProfileProvider

import app.accountdialog.tasks.InitAccountsAction
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class AccountDialogViewModel(
    context: Application,
    internal val accountManager: SznAccountManager,
    preselectedAccount: SznUser?,
) : AndroidViewModel(context) {

    var initDefaultAccount: SznUser? = null
    val activeAccount: MutableLiveData<AccountViewModel> = MutableLiveData()
    val otherAccounts: MutableLiveData<List<AccountViewModel>> = MutableLiveData()
    val isLoadingAccounts: MutableStateFlow<Boolean> = MutableStateFlow(true)
    internal val userProfileProvider = UserProfileProvider.createInstance(context, accountManager.name)

    init {
        viewModelScope.launch {
            InitAccountsAction(this@AccountDialogViewModel, preselectedAccount).run()
        }
    }

    fun selectAccount(user: SznUser) {
        // The default-account change runs in a coroutine, so the LiveData updates below happen at
        // once without waiting for it.
        viewModelScope.launch { accountManager.setDefaultAccount(user) }
        val oldActive = activeAccount.value
        // Works on a copy so the list held by otherAccounts is not changed in place.
        val others = arrayListOf<AccountViewModel>()
        otherAccounts.value?.let { others.addAll(it) }
        // Matches by userId. If the user is not in otherAccounts, newActive stays null, and the
        // active slot is then set to null.
        val newActive = others.firstOrNull { it.user.userId == user.userId }
        if (newActive != null) {
            others.remove(newActive)
            newActive.isActive.value = true
        }

        if (oldActive != null) {
            others.add(oldActive)

            oldActive.isActive.value = false
        }

        // Sorted by accountName, so an old active "b" added after "a", "c" gives "a", "b", "c".
        if (others.size > 1) {
            others.sortBy { it.accountName }
        }

        // LiveData.setValue must be called on the main thread.
        activeAccount.value = newActive
        otherAccounts.value = others
    }
}
