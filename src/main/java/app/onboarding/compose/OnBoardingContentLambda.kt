/*
 * Builds the lambda that AnimatedContent draws for each onboarding screen state. A Loaded state
 * fills the screen below the status bar inside OnBoardingSizedBox. The measured size config it
 * yields is passed, with the state, config and all callbacks, to OnBoardingSizedBoxContent. Any
 * other state shows only a centred progress spinner.
 */
package app.onboarding.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.onboarding.OnBoardingScreenState
import cz.obrirel.auth.app.onboarding.OnBoardingSizedBoxContent
import cz.obrirel.auth.app.onboarding.component.OnBoardingSizedBox
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme

/**
 * Returns a lambda instead of being a composable itself, so the caller can hand it straight to
 * AnimatedContent. The callbacks are captured when the lambda is built, so new callbacks need a
 * rebuilt lambda. The state comes from the animation for each content being drawn.
 */
internal fun OnBoardingContentLambda(
    config: OnBoardingScreenConfig,
    onCloseClick: () -> Unit,
    content: (@Composable () -> Unit),
    onUserSelected: (SznUser) -> Unit,
    onUserRemoved: (SznUser) -> Unit,
    onLoginClick: () -> Unit,
    onOtherAccountClick: () -> Unit,
): @Composable AnimatedContentScope.(OnBoardingScreenState) -> Unit = { state ->
    if (state is OnBoardingScreenState.Loaded) {
        OnBoardingSizedBox(
            modifier =
                Modifier
                    .fillMaxSize()
                    .statusBarsPadding(),
        ) { sizeConfig ->
            OnBoardingSizedBoxContent(
                sizeConfig = sizeConfig,
                state = state,
                config = config,
                onCloseClick = onCloseClick,
                content = content,
                onUserSelected = onUserSelected,
                onUserRemoved = onUserRemoved,
                onLoginClick = onLoginClick,
                onOtherAccountClick = onOtherAccountClick,
            )
        }
    } else {
        // Every state other than Loaded lands here, so it gets no close button and none of the
        // callbacks.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                color = OnBoardingTheme.colorScheme.primary2,
            )
        }
    }
}
