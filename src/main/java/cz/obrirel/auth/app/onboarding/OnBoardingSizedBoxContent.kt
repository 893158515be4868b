/*
 * Picks the onboarding body for an already loaded state and overlays an optional close button in
 * the box's top end corner. An empty account list or a forced login both lead to the login-only
 * content, which also hosts the caller's content as its footer. Otherwise the account list is
 * shown with select, remove and other-account callbacks.
 */
package cz.obrirel.auth.app.onboarding

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.onboarding.component.OnBoardingContentNoAccounts
import cz.obrirel.auth.app.onboarding.component.OnBoardingContentWithAccounts
import cz.obrirel.auth.app.onboarding.component.OnBoardingSizeConfig
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig

@Composable
internal fun BoxScope.OnBoardingSizedBoxContent(
    sizeConfig: OnBoardingSizeConfig,
    state: OnBoardingScreenState,
    config: OnBoardingScreenConfig,
    onCloseClick: () -> Unit,
    content: @Composable () -> Unit,
    onUserSelected: (SznUser) -> Unit,
    onUserRemoved: (SznUser) -> Unit,
    onLoginClick: () -> Unit,
    onOtherAccountClick: () -> Unit,
) {
    // This cast throws on Loading, so this must only be called once the state is Loaded.
    val loadedState = state as OnBoardingScreenState.Loaded
    val isAccountListEmpty = loadedState.accounts.isEmpty()

    // forceLogin takes precedence even when accounts exist, so, for example, three stored accounts
    // still show only the login content.
    if (isAccountListEmpty || config.forceLogin) {
        OnBoardingContentNoAccounts(
            config = config,
            sizeConfig = sizeConfig,
            onLoginClick = onLoginClick,
            footer = content,
        )
    } else {
        OnBoardingContentWithAccounts(
            config = config,
            sizeConfig = sizeConfig,
            accounts = loadedState.accounts,
            onUserSelected = onUserSelected,
            onRemoveUserClick = onUserRemoved,
            onOtherAccountClick = onOtherAccountClick,
        )
    }

    // Drawn after the body so it lies on top within the BoxScope, padded 20 dp from the corner.
    if (config.showCloseButton) {
        CloseButton(
            modifier = Modifier.align(Alignment.TopEnd).padding(20.dp),
            onClick = onCloseClick
        )
    }
}
