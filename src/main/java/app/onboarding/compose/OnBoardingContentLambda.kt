package app.onboarding.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import cz.obrirel.auth.app.onboarding.OnBoardingScreenState
import cz.obrirel.auth.app.onboarding.OnBoardingSizedBoxContent
import cz.obrirel.auth.app.onboarding.component.OnBoardingSizedBox
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme

/**
 * Content of the AnimatedContent: one call per displayed state, including outgoing states that are
 * still animating.
 */
class OnBoardingContentLambda(
    private val config: OnBoardingScreenConfig,
    private val onBack: () -> Unit,
    private val loadedContent: (@Composable () -> Unit),
    private val onLoginClick: (Any?) -> Unit,
    private val onSkip: (Any?) -> Unit,
    private val onRetry: () -> Unit,
    private val onDismiss: () -> Unit,
) : Function4<AnimatedContentScope, OnBoardingScreenState, Composer?, Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: OnBoardingScreenState,
        p3: Composer?,
        p4: Int,
    ) {
        // Only Loaded states get the real screen; every other state shows a centred spinner.
        if (p2 is OnBoardingScreenState.Loaded) {
            // Status bar padding keeps the loaded layout below the status bar while still filling
            // the screen.
            OnBoardingSizedBox(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .statusBarsPadding(),
            ) {
                OnBoardingSizedBoxContent(
                    state = p2,
                    config = config,
                    onBack = onBack,
                    loadedContent = loadedContent,
                    onLoginClick = onLoginClick,
                    onSkip = onSkip,
                    onRetry = onRetry,
                    onDismiss = onDismiss,
                )
            }
        } else {
            // Fills the whole screen so the spinner stays centred during the transition.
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
}
