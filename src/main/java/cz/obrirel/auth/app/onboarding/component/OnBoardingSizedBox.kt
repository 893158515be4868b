/*
 * Reads the incoming constraints and passes the content an OnBoardingSizeConfig built from the
 * maximum width and height.
 */
package cz.obrirel.auth.app.onboarding.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun OnBoardingSizedBox(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.(OnBoardingSizeConfig) -> Unit,
) {
    BoxWithConstraints(modifier) {
        // Remembered per pair of bounds, so a new config is created only when either maximum
        // changes.
        val sizeConfig = remember(maxWidth, maxHeight) { OnBoardingSizeConfig(maxWidth, maxHeight) }
        content(sizeConfig)
    }
}
