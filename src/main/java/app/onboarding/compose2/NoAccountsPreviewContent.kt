/*
 * Renders the no-accounts onboarding screen with fixed sample texts and three bullet points. Its
 * size comes from the enclosing BoxWithConstraints, so it must run inside that scope to get
 * maxWidth and maxHeight.
 */
package app.onboarding.compose2

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import cz.obrirel.auth.R
import cz.obrirel.auth.app.onboarding.component.OnBoardingContentNoAccounts
import cz.obrirel.auth.app.onboarding.component.OnBoardingSizeConfig
import cz.obrirel.auth.app.onboarding.model.BulletPoint
import cz.obrirel.auth.app.onboarding.model.NoAccountSection
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig

object NoAccountsPreviewContent {

    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        // maxWidth and maxHeight are the incoming constraint bounds, so the size config follows
        // whatever space the host gives.
        val config = OnBoardingSizeConfig(maxWidth, maxHeight)
        // The bullet-point section has three entries that share the same arrow icon. The last two
        // positional arguments, null and true, are the same ones the with-accounts content passes.
        val screenConfig =
            OnBoardingScreenConfig(AnnotatedString("Prihlaste se"),
                AnnotatedString("A budete prihlaseni"),
                AnnotatedString("Prihlasit se"),
                AnnotatedString("Jiny ucet"),
                NoAccountSection.BulletPoints(
                listOf(
                    BulletPoint(
                        AnnotatedString("Protoze 1"), painterResource(id = R.drawable.ic_arrow_right)
                    ), BulletPoint(
                        AnnotatedString("Protoze 2"), painterResource(id = R.drawable.ic_arrow_right)
                    ), BulletPoint(
                        AnnotatedString("Protoze 3"), painterResource(id = R.drawable.ic_arrow_right)
                    )
                )
            ),
                null,
                true,
            )


        // The login button and the trailing footer do nothing, so this content renders without side effects.
        OnBoardingContentNoAccounts(
            onLoginClick = {},
            config = screenConfig,
            sizeConfig = config,
        ) {}
    }
}
