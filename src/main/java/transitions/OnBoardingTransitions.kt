/*
 * Holds one transition lambda for AnimatedContent keyed on OnBoardingScreenState; togetherWith
 * runs the enter fade and the exit fade at the same time.
 */
package transitions

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import cz.obrirel.auth.app.onboarding.OnBoardingScreenState

/**
 * How the onboarding moves from one kind of screen to the next: the new one fades in as the old one
 * fades out.
 */
internal object OnBoardingTransitions {
    val screenTransition: AnimatedContentTransitionScope<OnBoardingScreenState>.() -> ContentTransform =
        { fadeIn() togetherWith fadeOut() }
}
