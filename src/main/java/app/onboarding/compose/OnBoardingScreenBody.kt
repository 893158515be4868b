/*
 * Builds the onboarding screen by turning the account manager, the login launcher and the caller's
 * callbacks into the handlers that OnBoardingScreen expects. Selecting a user goes through
 * AccountSelectHandler and removing one goes through AccountSwitchAction; both share the coroutine
 * scope and the manager. Each login button runs its caller callback first and then launches login.
 */
package app.onboarding.compose

import account.AccountSwitchAction
import actions.AccountSelectHandler
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import callbacks.DelegatingCallback
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.LoginActivityResult
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.onboarding.LoginInvokePlace
import cz.obrirel.auth.app.onboarding.OnBoardingScreen
import cz.obrirel.auth.app.onboarding.OnBoardingScreenState
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig
import kotlinx.coroutines.CoroutineScope

/**
 * onUserRemovedState is passed on as a State rather than a plain lambda, so its value can be read
 * when the removal handler runs instead of at composition.
 */
@Composable
internal fun OnBoardingScreenBody(
    modifier: Modifier,
    config: OnBoardingScreenConfig,
    onBack: () -> Unit,
    content: (@Composable () -> Unit),
    uiState: State<OnBoardingScreenState>,
    coroutineScope: CoroutineScope,
    manager: SznAccountManager,
    onAccountSelected: (SznUser) -> Unit,
    launcher: ManagedActivityResultLauncher<LoginActivityExtras, LoginActivityResult>,
    extrasFactory: (LoginInvokePlace) -> LoginActivityExtras,
    context: Context,
    onUserRemovedState: State<(SznUser) -> Unit>,
    onLoginClick: () -> Unit,
    onNoAccounts: () -> Unit,
) {
    // Reading uiState.value here ties recomposition to that state. Only the close callback is
    // remembered, keyed on onBack; the other handlers are new objects on every recomposition. The
    // login click uses kind 0, which gives the AddAccount place, and the other-account click uses
    // kind 1, which gives the NoAccounts place.
    OnBoardingScreen(
        modifier = modifier,
        state = uiState.value,
        config = config,
        onUserSelected = AccountSelectHandler(
            coroutineScope = coroutineScope,
            manager = manager,
            onAccountSelected = onAccountSelected,
            authLauncher = launcher,
            extrasFactory = extrasFactory,
            kind = 4
        ),
        onUserRemoved = AccountSwitchAction(
            kind = 4,
            context = context,
            coroutineScope = coroutineScope,
            manager = manager,
            state = onUserRemovedState
        ),
        onLoginClick = LoginLauncherAction(
            0,
            onLoginClick,
            launcher,
            extrasFactory
        ),
        onOtherAccountClick = LoginLauncherAction(
            1,
            onNoAccounts,
            launcher,
            extrasFactory
        ),
        onCloseClick = remember(onBack) { DelegatingCallback(11, onBack) },
        content = content
    )
}
