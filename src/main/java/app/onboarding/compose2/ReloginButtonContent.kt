/*
 * Lays out the relogin button's row content in order: a 24 dp unauthorized icon, a 10 dp gap, then
 * the relogin label.
 */
package app.onboarding.compose2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cz.obrirel.auth.R
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme

object ReloginButtonContent {

    @Composable
    operator fun RowScope.invoke() {
        // With a null content description the icon is skipped by accessibility services, and the
        // label alone is read.
        Image(
            painter = painterResource(id = R.drawable.ic_unauthorized),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        Spacer(modifier = Modifier.width(10.dp))
        // The label is resolved from string resources for the current configuration and styled
        // with the onboarding theme's mediumS typography.
        Text(
            text = stringResource(id = R.string.relogin),
            style = OnBoardingTheme.typography.mediumS
        )
    }
}
