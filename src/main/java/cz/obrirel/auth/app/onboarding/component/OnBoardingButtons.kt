/*
 * Wraps the Material 3 button with onboarding defaults: 16.dp rounded corners and accent colors
 * from OnBoardingTheme, which the caller can replace, plus a 46.dp height that has no parameter. A
 * light and dark preview renders it full width.
 */
package cz.obrirel.auth.app.onboarding.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import cz.obrirel.auth.app.onboarding.theme.OnBoardingPreviewTheme
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme

@Composable
fun OnBoardingButton(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(16.dp),
    containerColor: Color = OnBoardingTheme.colorScheme.accent,
    contentColor: Color = OnBoardingTheme.colorScheme.onAccent,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier.height(46.dp),
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor,
        ),
        content = content,
    )
}

@PreviewLightDark
@Composable
private fun OnBoardingButtonPreview() {
    // The default colors read OnBoardingTheme, so the preview wraps the button in the preview
    // theme.
    OnBoardingPreviewTheme {
        OnBoardingButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = {},
        ) {
            Text(text = "OnBoardingButtons")
        }
    }
}
