package app.onboarding.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.onboarding.OnBoardingScreenKeys
import cz.obrirel.auth.app.onboarding.OnBoardingScreenState
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig

import transitions.OnBoardingTransitions

/**
 * Wraps the screen state in AnimatedContent so moving between states animates.
 */
@Composable
internal fun OnBoardingAnimatedContent(
    state: OnBoardingScreenState,
    config: OnBoardingScreenConfig,
    onCloseClick: () -> Unit,
    content: (@Composable () -> Unit),
    onUserSelected: (SznUser) -> Unit,
    onUserRemoved: (SznUser) -> Unit,
    onLoginClick: () -> Unit,
    onOtherAccountClick: () -> Unit,
) {
    // contentKey decides when a new state counts as different content; states sharing a key
    // are not animated between. The arguments go on to the content lambda in the same order.
    AnimatedContent(
        targetState = state,
        transitionSpec = OnBoardingTransitions.screenTransition,
        label = "",
        contentKey = OnBoardingScreenKeys.contentKey,
        content = OnBoardingContentLambda(config, onCloseClick, content, onUserSelected, onUserRemoved, onLoginClick, onOtherAccountClick),
    )
}
