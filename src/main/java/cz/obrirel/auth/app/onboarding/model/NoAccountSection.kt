/*
 * Chooses what the onboarding screen shows to someone without an account: a list of bullets, a
 * single paragraph, or nothing.
 */
package cz.obrirel.auth.app.onboarding.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.AnnotatedString
import cz.obrirel.auth.R
import cz.obrirel.auth.utils.annotatedStringResource

sealed interface NoAccountSection {
    data class BulletPoints(val bulletPoints: List<BulletPoint>) : NoAccountSection
    data class Text(val text: AnnotatedString) : NoAccountSection
    data object Nothing : NoAccountSection

    companion object {
        @Composable
        fun fromResources(): NoAccountSection {
            // The array is read here only to test whether it is empty. BulletPoint.fromResources
            // reads it again to build the list.
            val bulletPoint = stringArrayResource(id = R.array.login_onboarding_no_account_bullet_text)
            if (bulletPoint.isNotEmpty()) {
                return BulletPoints(BulletPoint.fromResources())
            }

            val text = annotatedStringResource(id = R.string.login_onboarding_no_account_text)
            if (!text.isBlank()) {
                return Text(text)
            }

            return Nothing
        }
    }
}
