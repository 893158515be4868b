package cz.obrirel.auth.app.onboarding.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Static locals with no usable default: reading either outside OnBoardingTheme throws, so every
 * onboarding screen must be wrapped in it.
 */
val LocalOnBoardingColors = staticCompositionLocalOf<OnBoardingColors> { error("No OnBoardingColors provided") }
val LocalOnBoardingTypography = staticCompositionLocalOf<OnBoardingTypography> { error("No OnBoardingTypography provided") }

/**
 * Nests the onboarding locals inside a default MaterialTheme, so Material components still get
 * their own defaults while onboarding code reads colors and typography from these locals.
 */
@Composable
fun OnBoardingTheme(
    colors: OnBoardingColors,
    typography: OnBoardingTypography,
    content: @Composable () -> Unit
) {
    MaterialTheme {
        CompositionLocalProvider(
            LocalOnBoardingColors provides colors,
            LocalOnBoardingTypography provides typography,
            content = content
        )
    }
}

/**
 * Fixed palette for previews only, so composables that read LocalOnBoardingColors can render
 * without a real theme.
 */
@Composable
fun OnBoardingPreviewTheme(content: @Composable () -> Unit) {
    val colors = OnBoardingColors(
        primary = Color.Green,
        backgroundTextOnPrimary = Color.White,
        backgroundAlternative = Color(0xFFF4F4F6),
        onBackgroundAlternative = Color.White,
        backgroundPrimary = Color.Black,
        backgroundInvert = Color.DarkGray,
        labelInactive = Color.Gray,
        componentError = Color(0xFF6F6F6F),
        componentSelected = Color(0xFFF0F0F0),
        componentStateHovered = Color(0xFF666666),
        componentStatePressed = Color(0xFFE1E1E1),
        backgroundPrimaryInactive = Color(0xFF666666),
        backgroundPrimaryHover = Color(0xFFF0F0F0),
    )

    OnBoardingTheme(
        colors = colors,
        typography = OnBoardingTypography(),
        content = { content() }
    )
}
