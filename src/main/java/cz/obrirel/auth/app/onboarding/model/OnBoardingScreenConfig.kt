/*
 * Builds the onboarding screen's texts, images and flags from app resources, so an app can restyle
 * the screen by overriding resources. fromResources has to run inside composition because every
 * lookup it makes is composable. The bottom image is optional: a painter is created only when the
 * drawable resolves to a file, and otherwise the field is null.
 */
package cz.obrirel.auth.app.onboarding.model

import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.AnnotatedString
import cz.obrirel.auth.R
import cz.obrirel.auth.utils.annotatedStringResource
import cz.obrirel.auth.utils.resources

/**
 * A bundle of texts and images used by OnBoardingScreen.
 *
 * You can get the default configuration values by calling `OnBoardingScreenConfig.fromResources()`.
 */
data class OnBoardingScreenConfig(
    val title: AnnotatedString,
    val subtitle: AnnotatedString,
    val loginText: AnnotatedString,
    val differentAccountText: AnnotatedString,
    val noAccountSection: NoAccountSection,
    val bottomImage: Painter?,
    val showCloseButton: Boolean,
    val forceLogin: Boolean = false,
) {
    /**
     * fromResources is the only factory here and leaves forceLogin at its default false, so a
     * caller that needs forced login has to copy() the result.
     */
    companion object {
        /**
         * Fetches UI strings from resources.
         */
        @Composable
        fun fromResources() = OnBoardingScreenConfig(
            title = annotatedStringResource(R.string.login_onboarding_title),
            subtitle = annotatedStringResource(R.string.login_onboarding_subtitle),
            loginText = annotatedStringResource(R.string.login_onboarding_login_button),
            differentAccountText = annotatedStringResource(R.string.login_onboarding_different_account),
            noAccountSection = NoAccountSection.fromResources(),
            bottomImage = getBottomImagePainter(),
            showCloseButton = booleanResource(R.bool.login_onboarding_show_close_button),
        )
    }
}

// Returns null when the drawable resource doesn't resolve to a file.
@Composable
private fun getBottomImagePainter(): Painter? {
    val res = resources()
    // remember keeps one TypedValue across recompositions, and getValue overwrites it on each
    // call, so reusing it carries no stale data.
    val value = remember { TypedValue() }
    // With resolveRefs true, aliases are followed, so value describes the final resource rather
    // than a reference to it.
    res.getValue(R.drawable.login_onboarding_bottom_image, value, true)
    // A file resource leaves its path in value.string; a drawable overridden by a plain value has
    // none, so painterResource is reached only when there is a file to load.
    return if (value.string != null) painterResource(R.drawable.login_onboarding_bottom_image) else null
}
