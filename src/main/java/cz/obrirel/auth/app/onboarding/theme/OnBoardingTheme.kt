/*
 * Publishes onboarding colors and typography through two static composition locals, which
 * OnBoardingTheme provides inside a default MaterialTheme. Composables read them back through the
 * getters of the OnBoardingTheme object. Any content that reads them has to be wrapped in
 * OnBoardingTheme or the preview variant first.
 */
package cz.obrirel.auth.app.onboarding.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

object OnBoardingTheme {
    val colorScheme: OnBoardingColors
        @Composable
        @ReadOnlyComposable
        get() = LocalOnBoardingColors.current

    val typography: OnBoardingTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalOnBoardingTypography.current
}

/**
 * Being static, a new unequal value recomposes the whole provided subtree instead of tracking
 * individual readers. The default lambda throws IllegalStateException if a value is read without a
 * provider.
 */
val LocalOnBoardingColors = staticCompositionLocalOf<OnBoardingColors> { error("No OnBoardingColors provided") }
val LocalOnBoardingTypography = staticCompositionLocalOf<OnBoardingTypography> { error("No OnBoardingTypography provided") }

@Composable
fun OnBoardingTheme(
    colors: OnBoardingColors,
    typography: OnBoardingTypography,
    content: @Composable () -> Unit
) {
    // MaterialTheme keeps its defaults, so Material components inside use the stock scheme rather
    // than OnBoardingColors.
    MaterialTheme {
        CompositionLocalProvider(
            LocalOnBoardingColors provides colors,
            LocalOnBoardingTypography provides typography,
            content = content
        )
    }
}

/**
 * Supplies fixed literal colors and the no-argument OnBoardingTypography, so previews render
 * without app resources.
 */
@Composable
fun OnBoardingPreviewTheme(content: @Composable () -> Unit) {
    val colors = OnBoardingColors(
        accent = Color.Green,
        onAccent = Color.White,
        background = Color.White,
        surface = Color(0xFFF4F4F6),
        primary1 = Color.Black,
        primary2 = Color.DarkGray,
        primary3 = Color.Gray,
        secondary = Color(0xFF666666),
        anonymousBg = Color(0xFFF0F0F0),
        anonymousFg = Color(0xFF6F6F6F),
        noProfilePicBg = Color(0xFFE1E1E1),
        unauthorizedText = Color(0xFF666666),
        unauthorizedButtonBg = Color(0xFFF0F0F0),
    )

    OnBoardingTheme(
        colors = colors,
        typography = OnBoardingTypography(),
        content = { content() }
    )
}
