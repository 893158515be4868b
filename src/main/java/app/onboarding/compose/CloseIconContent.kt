/*
 * Draws a 24 dp close icon in the onboarding theme's primary2 colour, with no click handling of
 * its own.
 */
package app.onboarding.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme

@Composable
private fun CloseIconContent() {
    // A null contentDescription marks the icon as decorative for accessibility services.
    Icon(
        modifier = Modifier.size(24.dp),
        imageVector = Icons.Default.Close,
        contentDescription = null,
        tint = OnBoardingTheme.colorScheme.primary2,
    )
}
