/*
 * Pairs each onboarding bullet text with the icon at the same index, reading both from parallel
 * array resources.
 */
package cz.obrirel.auth.app.onboarding.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.AnnotatedString
import cz.obrirel.auth.R
import cz.obrirel.auth.utils.createTaggedString
import cz.obrirel.auth.utils.typedArrayResource

@Immutable
data class BulletPoint(
    val text: AnnotatedString,
    val icon: Painter,
) {
    companion object {
        @Composable
        fun fromResources(): List<BulletPoint> {
            val textResources = stringArrayResource(id = R.array.login_onboarding_no_account_bullet_text)
            val icons = typedArrayResource(id = R.array.login_onboarding_no_account_bullet_icon)

            // Parsing the tagged strings is cached until a different string array instance
            // arrives, so recomposition does not repeat it.
            val texts = remember(textResources) {
                textResources.map(::createTaggedString)
            }

            // Both arrays must have the same length. If they differ, require throws
            // IllegalArgumentException during composition.
            require(textResources.size == icons.size)

            // painterResource is composable, so the icons are resolved on every call rather than
            // inside remember.
            return texts.indices.map { i ->
                BulletPoint(texts[i], painterResource(icons[i]))
            }
        }
    }
}
