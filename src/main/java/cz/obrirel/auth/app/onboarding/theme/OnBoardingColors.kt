/*
 * Holds the onboarding color palette and reads each of its thirteen slots from a matching
 * login_onboarding_ color resource. The result is meant to be passed to OnBoardingTheme, which
 * publishes it to the screen's composables.
 */
package cz.obrirel.auth.app.onboarding.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import cz.obrirel.auth.R

/**
 * The names describe roles on the screen, not fixed hues, and the preview theme fills the same
 * thirteen slots with literal colors.
 */
data class OnBoardingColors(
    val accent: Color,
    val onAccent: Color,
    val background: Color,
    val surface: Color,
    val primary1: Color,
    val primary2: Color,
    val primary3: Color,
    val secondary: Color,
    val anonymousBg: Color,
    val anonymousFg: Color,
    val noProfilePicBg: Color,
    val unauthorizedText: Color,
    val unauthorizedButtonBg: Color,
) {
    companion object {
        /**
         * colorResource reads the current Android resources from composition, so configuration
         * qualifiers such as night mode apply to every slot.
         */
        @Composable
        fun fromResources() = OnBoardingColors(
            accent = colorResource(R.color.login_onboarding_accent),
            onAccent = colorResource(R.color.login_onboarding_onAccent),
            background = colorResource(R.color.login_onboarding_background),
            surface = colorResource(R.color.login_onboarding_surface),
            primary1 = colorResource(R.color.login_onboarding_primary1),
            primary2 = colorResource(R.color.login_onboarding_primary2),
            primary3 = colorResource(R.color.login_onboarding_primary3),
            secondary = colorResource(R.color.login_onboarding_secondary),
            anonymousBg = colorResource(R.color.login_onboarding_anonymousBg),
            anonymousFg = colorResource(R.color.login_onboarding_anonymousFg),
            noProfilePicBg = colorResource(R.color.login_onboarding_noProfilePicBg),
            unauthorizedText = colorResource(R.color.login_onboarding_unauthorizedText),
            unauthorizedButtonBg = colorResource(R.color.login_onboarding_unauthorizedButtonBg),
        )
    }
}
