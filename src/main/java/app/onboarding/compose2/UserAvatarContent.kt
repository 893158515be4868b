package app.onboarding.compose2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import cz.obrirel.auth.app.onboarding.component.UserAvatar
import cz.obrirel.auth.app.onboarding.model.AccountModel

/**
 * Thin wrapper that forwards every argument unchanged to UserAvatar; borderColor is passed through
 * as a string.
 */
@Composable
fun UserAvatarContent(
    modifier: Modifier = Modifier,
    model: AccountModel,
    border: Dp,
    borderColor: String,
) {
    UserAvatar(
        modifier = modifier,
        model = model,
        border = border,
        borderColor = borderColor,
    )
}
