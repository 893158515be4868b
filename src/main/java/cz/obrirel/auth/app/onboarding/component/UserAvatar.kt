/*
 * Draws a circular account picture loaded asynchronously from the account's avatar URL, with up to
 * three small badges over its corners. Each badge depends on one flag of AccountModel and is drawn
 * only when that flag calls for it. The Box stacks its children in the order they are declared, so
 * later badges paint over earlier ones where they overlap.
 */
package cz.obrirel.auth.app.onboarding.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import cz.obrirel.auth.R
import cz.obrirel.auth.app.onboarding.model.AccountModel
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme

@Composable
internal fun UserAvatar(
    modifier: Modifier = Modifier,
    account: AccountModel,
    size: Dp = 40.dp,
    contentDescription: String?
) {
    // Children start at the top-left corner. Each badge then picks its own corner with align and
    // is shifted 4 dp outward horizontally, so it hangs over the edge of the circle.
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // The background comes after clip, so the theme's no-picture colour fills exactly the
        // circle behind the image and while it is still loading.
        SubcomposeAsyncImage(
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .background(OnBoardingTheme.colorScheme.noProfilePicBg),
            model = account.avatarUrl,
            contentDescription = contentDescription,
            // On failure only the placeholder background stays visible
            error = {},
        )

        // The premium badge sits top left and is shifted 4 dp further left. Like the other badges
        // it has a null contentDescription, so accessibility services treat it as decorative.
        if (account.isPremium) {
            Image(
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.TopStart)
                    .offset(x = (-4).dp),
                painter = painterResource(id = R.drawable.ic_premium),
                contentDescription = null,
            )
        }

        // The badge is shown when the account is not authorized, at the top right and shifted 4 dp
        // to the right.
        if (!account.isAuthorized) {
            Image(
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.TopEnd)
                    .offset(x = 4.dp),
                painter = painterResource(id = R.drawable.ic_unauthorized),
                contentDescription = null,
            )
        }

        // The warning badge sits bottom right, so it can appear alongside the unauthorized badge
        // on the same edge without covering it.
        if (account.hasWarning) {
            Image(
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.BottomEnd)
                    .offset(x = 4.dp),
                painter = painterResource(id = R.drawable.ic_warning),
                contentDescription = null,
            )
        }
    }
}
