/*
 * Draws a placeholder avatar icon, tinted with the onboarding theme's primary1 color, in place of
 * an async image that failed to load.
 */
package app.onboarding.compose2

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import cz.obrirel.auth.R
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme

object AvatarErrorPlaceholder {

    @Composable
    operator fun SubcomposeAsyncImageScope.invoke(it: AsyncImagePainter.State.Error) {
        // The error state passed in is never read, so every load failure shows the same icon at
        // its own size.
        Icon(
            painter = painterResource(id = R.drawable.ic_avatar_placeholder),
            contentDescription = null,
            tint = OnBoardingTheme.colorScheme.primary1,
            modifier = Modifier.wrapContentSize()
        )
    }
}
