package cz.obrirel.auth.app.onboarding

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cz.obrirel.auth.app.onboarding.component.OnBoardingContentNoAccounts
import cz.obrirel.auth.app.onboarding.component.OnBoardingContentWithAccounts
import cz.obrirel.auth.app.onboarding.component.OnBoardingSizeConfig
import cz.obrirel.auth.app.onboarding.model.AccountModel
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig

internal class OnBoardingSizedBoxContent(
    private val state: OnBoardingScreenState,
    private val config: OnBoardingScreenConfig,
    private val onAddAccount: () -> Unit,
    private val onAccountSelected: (Any?, Any?) -> Unit,
    private val onAccountRemove: (AccountModel) -> Unit,
    private val onAccountAction: (AccountModel) -> Unit,
    private val onLoginClick: () -> Unit,
    private val onCloseClick: () -> Unit,
) {

    @Composable
    fun BoxScope.Content(sizeConfig: OnBoardingSizeConfig) {
        // This cast throws on Loading, so Content must only be called once the state is Loaded.
        val loadedState = state as OnBoardingScreenState.Loaded
        val isAccountListEmpty = loadedState.accounts.isEmpty()

        // forceLogin shows the no-accounts layout even when accounts exist, so the account list is
        // hidden and only adding or choosing an account is offered.
        if (isAccountListEmpty || config.forceLogin) {
            OnBoardingContentNoAccounts(
                config = config,
                sizeConfig = sizeConfig,
                onAddAccount = onAddAccount,
                onAccountSelected = onAccountSelected,
            )
        } else {
            OnBoardingContentWithAccounts(
                config = config,
                sizeConfig = sizeConfig,
                accounts = loadedState.accounts,
                onRemove = onAccountRemove,
                onAccountAction = onAccountAction,
                onLoginClick = onLoginClick,
            )
        }

        // Drawn after the content so it sits above it in the box, pinned to the top end corner
        // with 20 dp inset.
        if (config.showCloseButton) {
            CloseButton(
                modifier = Modifier.align(Alignment.TopEnd).padding(20.dp),
                onClick = onCloseClick
            )
        }
    }
}
