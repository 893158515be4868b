/*
 * Animates the held Animatable to 1 with an ease-out tween lasting 600 ms after an 800 ms delay.
 * invoke suspends until the animation ends or is cancelled.
 */
package app.onboarding.compose2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween

class ProgressAnimationSuspendLambda(
    private val animatable: Animatable<Float, AnimationVector1D>
) {


    suspend operator fun invoke() {
        animatable.animateTo(1f, animationSpec = tween(600, 800, EaseOut))
    }
}
