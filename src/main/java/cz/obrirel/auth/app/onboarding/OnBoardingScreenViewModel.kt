/*
 * Turns the account manager's stream of stored accounts into the onboarding screen state. Each
 * account is wrapped in an AccountViewModel that is never marked active and gets its own
 * authorization-validity flow. The per-account model flows are then combined into one list and
 * wrapped as Loaded. The result is held as a StateFlow that reads Loading until the first list
 * arrives.
 */
package cz.obrirel.auth.app.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.getAccountsFlow
import cz.obrirel.auth.isAuthorizationValidFlow
import cz.obrirel.auth.profile.UserProfileProvider
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel
import cz.obrirel.auth.app.onboarding.model.accountModelFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class OnBoardingScreenViewModel(
    private val accountManager: SznAccountManager,
    private val userProfileProvider: UserProfileProvider,
) : ViewModel() {

    /**
     * Every emission of the account list builds fresh AccountViewModels tied to viewModelScope,
     * and flatMapLatest below drops the combine over the previous set.
     */
    private val accountModelsFlow = accountManager.getAccountsFlow()
        .map { accounts ->
            accounts.map { account ->
                AccountViewModel(
                    user = account,
                    userProfileProvider = userProfileProvider,
                    isActive = false,
                    isAuthorized = accountManager.isAuthorizationValidFlow(account),
                    coroutineScope = viewModelScope,
                )
            }
        }
        .flatMapLatest { accountViewModels ->
            if (accountViewModels.isEmpty()) {
                // Emitted directly so that zero accounts still yields Loaded with an empty list.
                flowOf(emptyList())
            } else {
                val accountModelFlows = accountViewModels.map { vm -> vm.accountModelFlow() }
                combine(accountModelFlows) { it.toList() }
            }
        }

    /**
     * The upstream chain stays collected for 5000 ms after the last subscriber leaves, so a brief
     * gap does not rebuild it.
     */
    val state: StateFlow<OnBoardingScreenState> = accountModelsFlow.map { accountModels ->
        OnBoardingScreenState.Loaded(accounts = accountModels)
    }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = OnBoardingScreenState.Loading
        )
}
