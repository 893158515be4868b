/*
 * Derives layout flags from a width and height in dp; for example, 700.dp by 400.dp is big, small
 * and landscape at once.
 */
package cz.obrirel.auth.app.onboarding.component

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class OnBoardingSizeConfig(
    val screenWidth: Dp,
    val screenHeight: Dp,
) {
    val isBig: Boolean get() = screenWidth > 600.dp
    val isSmall: Boolean get() = screenHeight < 700.dp
    val isLandscape: Boolean get() = screenWidth > screenHeight
}
