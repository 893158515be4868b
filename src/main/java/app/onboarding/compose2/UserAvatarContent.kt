/*
 * Exposes UserAvatar as an internal composable whose modifier defaults to the empty Modifier, so
 * callers in this module can omit it.
 */
package app.onboarding.compose2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import cz.obrirel.auth.app.onboarding.component.UserAvatar
import cz.obrirel.auth.app.onboarding.model.AccountModel

/**
 * Thin wrapper that forwards every argument unchanged to UserAvatar.
 */
@Composable
internal fun UserAvatarContent(
    modifier: Modifier = Modifier,
    account: AccountModel,
    size: Dp,
    contentDescription: String?,
) {
    // Passing arguments by name keeps them matched even if parameter order changes.
    UserAvatar(
        modifier = modifier,
        account = account,
        size = size,
        contentDescription = contentDescription,
    )
}
