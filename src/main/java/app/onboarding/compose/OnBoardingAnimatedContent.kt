package app.onboarding.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import cz.obrirel.auth.app.onboarding.OnBoardingScreenKeys
import cz.obrirel.auth.app.onboarding.OnBoardingScreenState
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig

import transitions.OnBoardingTransitions

/**
 * Wraps the screen state in AnimatedContent so moving between states animates.
 */
class OnBoardingAnimatedContent(
    private val state: OnBoardingScreenState,
    private val config: OnBoardingScreenConfig,
    private val onClose: () -> Unit,
    private val content: (@Composable () -> Unit),
    private val onNext: (Any?) -> Unit,
    private val onError: (Any?) -> Unit,
    private val onSkip: (Any?) -> Unit,
    private val onRetry: () -> Unit,
) : Function2<Composer?, Int, Unit> {

    @Composable
    override fun invoke(p1: Composer?, p2: Int) {
        // contentKey decides when a new state counts as different content; states sharing a key
        // are not animated between. The arguments map onto the content lambda in order: onClose to
        // onBack, onNext to onLoginClick, onError to onSkip, onSkip to onRetry and onRetry to
        // onDismiss.
        AnimatedContent(
            targetState = state,
            transitionSpec = OnBoardingTransitions.screenTransition,
            label = "",
            contentKey = OnBoardingScreenKeys.contentKey,
            content = OnBoardingContentLambda(config, onClose, content, onNext, onError, onSkip, onRetry),
        )
    }
}
