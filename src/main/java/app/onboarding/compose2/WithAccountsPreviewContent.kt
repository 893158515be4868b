/*
 * Renders the with-accounts onboarding screen using one sample account and the same fixed texts as
 * the no-accounts content. Its size comes from the enclosing BoxWithConstraints scope.
 */
package app.onboarding.compose2

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.onboarding.component.OnBoardingContentWithAccounts
import cz.obrirel.auth.app.onboarding.component.OnBoardingSizeConfig
import cz.obrirel.auth.app.onboarding.model.AccountModel
import cz.obrirel.auth.app.onboarding.model.NoAccountSection
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig

object WithAccountsPreviewContent {

    @Composable
    operator fun BoxWithConstraintsScope.invoke() {

        // The size config is built from the host's constraint bounds, so the layout adapts to the
        // space it receives.
        val config = OnBoardingSizeConfig(maxWidth, maxHeight)
        // The Nothing variant is passed for the no-account section, so unlike the no-accounts
        // content no bullet points are supplied.
        val screenConfig =
            OnBoardingScreenConfig(AnnotatedString("Prihlaste se"),
                AnnotatedString("A budete prihlaseni"),
                AnnotatedString("Prihlasit se"),
                AnnotatedString("Jiny ucet"),
                NoAccountSection.Nothing,
                null,
                true,
            )

        // The list has a single entry, so exactly one account is shown. Its positional fields
        // repeat one sample address and end with an empty string and two false flags.
        val accounts = listOf(
            AccountModel(
                SznUser("account@mail.example", 12234),
                true,
                "account@mail.example",
                "account@mail.example",
                "",
                false,
                false,
            )
        )

        // The account, remove and other-account callbacks do nothing, so the content renders without side effects.
        OnBoardingContentWithAccounts(config = screenConfig,
            sizeConfig = config,
            accounts = accounts,
            onUserSelected = {},
            onRemoveUserClick = {},
            onOtherAccountClick = {}
        )
    }
}
