package cz.obrirel.auth.app.onboarding.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Values come from composition locals, so they reflect whatever the nearest provider supplied.
 */
object OnBoardingTheme {
    val colorScheme: OnBoardingColors
        /**
         * ReadOnlyComposable lets the getter read the local without creating a restart group.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalOnBoardingColors.current

    val typography: OnBoardingTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalOnBoardingTypography.current
}
