/*
 * Unlike OnBoardingScreenBody, which builds its handlers from a manager, a launcher and a
 * coroutine scope, this composable takes handlers that are already built. It therefore needs none
 * of those.
 */
package app.onboarding.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.onboarding.OnBoardingScreen
import cz.obrirel.auth.app.onboarding.OnBoardingScreenState
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig

/**
 * Entry point that passes every argument unchanged to OnBoardingScreen, so callers supply
 * all callbacks themselves and no defaults are applied here.
 */
@Composable
internal fun OnBoardingScreenContent(
    modifier: Modifier,
    state: OnBoardingScreenState,
    config: OnBoardingScreenConfig,
    onUserSelected: (SznUser) -> Unit,
    onUserRemoved: (SznUser) -> Unit,
    onLoginClick: () -> Unit,
    onOtherAccountClick: () -> Unit,
    onCloseClick: () -> Unit,
    content: (@Composable () -> Unit),
) {
    // state arrives as a plain value, so deciding when a new state causes recomposition is left to
    // the caller.
    OnBoardingScreen(
        modifier = modifier,
        state = state,
        config = config,
        onUserSelected = onUserSelected,
        onUserRemoved = onUserRemoved,
        onLoginClick = onLoginClick,
        onOtherAccountClick = onOtherAccountClick,
        onCloseClick = onCloseClick,
        content = content,
    )
}
