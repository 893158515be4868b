/*
 * Shows a picture whose alignment follows a progress value animated from 0 to 1 after first
 * composition, and rememberSaveable keeps that value across recreation. The width depends on
 * orientation, and the height is capped at half the screen.
 */
package cz.obrirel.auth.app.onboarding.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import app.onboarding.compose2.ProgressAlignment

@Composable
fun OnBoardingAnimatedBottomPicture(
    modifier: Modifier = Modifier,
    painter: Painter,
    sizeConfig: OnBoardingSizeConfig,
) {
    // The progress is saved as its target value and restored as a new Animatable
    val animationProgress = rememberSaveable(
        saver = object : Saver<Animatable<Float, AnimationVector1D>, Float> {
            // A save taken mid-animation stores 1f, so a restored picture starts at the end
            // instead of resuming.
            override fun SaverScope.save(value: Animatable<Float, AnimationVector1D>): Float = value.targetValue

            override fun restore(value: Float): Animatable<Float, AnimationVector1D> = Animatable(value)
        },
    ) { Animatable(0f) }

    LaunchedEffect(animationProgress) {
        // Reruns only for a new Animatable; after restoring 1f there is nothing left to animate.
        animationProgress.animateTo(1f)
    }

    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier
            .then(if (sizeConfig.isLandscape) Modifier.fillMaxWidth() else Modifier.requiredWidth(sizeConfig.screenWidth * 1.4f))
            .heightIn(max = sizeConfig.screenHeight / 2),
        alignment = ProgressAlignment { animationProgress.value },
        contentScale = ContentScale.FillWidth,
    )
}
