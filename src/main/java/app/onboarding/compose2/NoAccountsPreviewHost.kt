/*
 * Hosts the no-accounts content in a BoxWithConstraints, which supplies the scope and size bounds
 * its invoke extension needs.
 */
package app.onboarding.compose2

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object NoAccountsPreviewHost {

    @Composable
    operator fun invoke() {
        BoxWithConstraints(Modifier) {
            with(NoAccountsPreviewContent) { invoke() }
        }
    }
}
