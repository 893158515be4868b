/*
 * Builds the onboarding screen that lists saved accounts: a title and subtitle, then a scrollable
 * column of account cards, a card for using a different account, and an optional animated bottom
 * picture. The caller's three callbacks pass down unchanged into AccountList, which turns card
 * taps into calls carrying the account's user. The only local state is the selected account inside
 * AccountList. Tapping an authorized account reports it at once. Tapping an unauthorized one only
 * selects it, and the user then confirms or removes it through the actions in the card's content.
 */
package cz.obrirel.auth.app.onboarding.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.onboarding.compose2.AccountCardContent
import app.onboarding.compose2.OtherAccountCardContent
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.onboarding.model.AccountModel
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig
import cz.obrirel.auth.app.onboarding.theme.OnBoardingPreviewTheme
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme

@Composable
internal fun OnBoardingContentWithAccounts(
    modifier: Modifier = Modifier,
    config: OnBoardingScreenConfig,
    sizeConfig: OnBoardingSizeConfig,
    accounts: List<AccountModel>,
    onUserSelected: (SznUser) -> Unit,
    onRemoveUserClick: (SznUser) -> Unit,
    onOtherAccountClick: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Padding is applied before width, so each text takes 280 dp plus 16 dp on each side, 312
        // dp in all.
        val textWidth = 280.dp
        val textPadding = 16.dp

        // The gap above the title drops from 175 dp to 72 dp when sizeConfig reports a small
        // screen.
        Spacer(Modifier.height(if (sizeConfig.isSmall) 72.dp else 175.dp))
        Text(
            text = config.title,
            modifier = Modifier
                .padding(horizontal = textPadding)
                .width(textWidth),
            style = OnBoardingTheme.typography.title,
            color = OnBoardingTheme.colorScheme.primary1,
        )
        Spacer(Modifier.height(18.dp))
        Text(
            text = config.subtitle,
            modifier = Modifier
                .padding(horizontal = textPadding)
                .width(textWidth),
            style = OnBoardingTheme.typography.bodyM,
            color = OnBoardingTheme.colorScheme.secondary,
        )

        // No modifier is passed, so the list gets the default Modifier and sizes itself from its
        // own inner Column.
        AccountList(
            accounts = accounts,
            sizeConfig = sizeConfig,
            screenConfig = config,
            onUserSelected = onUserSelected,
            onRemoveUserClick = onRemoveUserClick,
            onOtherAccountClick = onOtherAccountClick,
        )
    }
}

@Composable
internal fun AccountCard(
    modifier: Modifier = Modifier,
    model: AccountModel,
    selected: Boolean,
    onClick: () -> Unit,
    onSelectClick: () -> Unit,
    onRemoveClick: () -> Unit
) {
    val shape = RoundedCornerShape(8.dp)
    // A selected card is disabled, so tapping it again does nothing. Its select and remove actions
    // come from AccountCardContent through onSelectClick and onRemoveClick.
    Surface(
        onClick = onClick,
        modifier = modifier,
        enabled = !selected,
        shape = shape,
        color = OnBoardingTheme.colorScheme.surface,
        contentColor = OnBoardingTheme.colorScheme.primary1,
    ) {
        AccountCardContent(
            selected = selected,
            account = model,
            onSelectClick = onSelectClick,
            onRemoveClick = onRemoveClick
        )
    }
}

@Composable
internal fun AccountList(
    modifier: Modifier = Modifier,
    accounts: List<AccountModel>,
    sizeConfig: OnBoardingSizeConfig,
    screenConfig: OnBoardingScreenConfig,
    onUserSelected: (SznUser) -> Unit,
    onRemoveUserClick: (SznUser) -> Unit,
    onOtherAccountClick: () -> Unit,
) {
    // A single unauthorized account starts out selected
    var selectedAccount by remember(accounts) {
        // Keyed on accounts, so a new list discards any selection. For example, one unauthorized
        // account starts selected, while two accounts, or one authorized account, start with
        // nothing selected.
        mutableStateOf(
            if (accounts.size == 1 && !accounts[0].isAuthorized) accounts[0] else null
        )
    }
    // Shared by the account cards and the other-account card. It gives a 4 dp gap below each card,
    // 16 dp side insets, and a content width capped at 328 dp.
    val cardModifier =
        Modifier
            .padding(bottom = 4.dp)
            .padding(horizontal = 16.dp)
            .widthIn(max = 328.dp)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The 42 dp top padding equals the gradient's height, so at rest the first card starts
        // just below the fade. Scrolled content passes under it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(top = 42.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            for (account in accounts) {
                // Each card's composition is tied to its account value rather than its position,
                // so the card's state moves with the account if the list is reordered.
                key(account) {
                    AccountCard(
                        modifier = cardModifier,
                        model = account,
                        selected = account == selectedAccount,
                        onClick = {
                            if (account.isAuthorized) {
                                // An authorized account skips the local selection step and goes
                                // straight to the caller.
                                onUserSelected(account.user)
                            } else {
                                // This only marks the account selected locally. That disables its
                                // card and leaves the choice to the card's select or remove
                                // actions.
                                selectedAccount = account
                            }
                        },
                        onSelectClick = { onUserSelected(account.user) },
                        onRemoveClick = { onRemoveUserClick(account.user) }
                    )
                }
            }

            OtherAccountCard(
                modifier = cardModifier,
                text = screenConfig.differentAccountText,
                onClick = onOtherAccountClick
            )

            Spacer(Modifier.weight(1f))

            // The picture is drawn only when the config supplies one. Otherwise the column ends
            // after the spacer.
            screenConfig.bottomImage?.let { bottomPictureId ->
                OnBoardingAnimatedBottomPicture(
                    painter = bottomPictureId,
                    sizeConfig = sizeConfig,
                )
            }
        }
        // The brush fades from the opaque theme background to the same colour at zero alpha, top
        // to bottom.
        val gradient = OnBoardingTheme.colorScheme.background.let { fromColor ->
            Brush.verticalGradient(
                listOf(
                    fromColor,
                    fromColor.copy(alpha = 0f)
                )
            )
        }
        // Drawn after the Column inside the Box, so it sits on top of the list and fades content
        // that scrolls under the top edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(42.dp)
                .background(gradient)
        )
    }
}

@Composable
internal fun OtherAccountCard(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(8.dp)
    // Unlike AccountCard, this card has no selected state, so it is always enabled and every tap
    // calls onClick directly.
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        color = OnBoardingTheme.colorScheme.surface,
        contentColor = OnBoardingTheme.colorScheme.primary1,
    ) {
        OtherAccountCardContent(
            text = text,
        )
    }
}

@Preview
@Composable
private fun OnBoardingContentWithAccountsPreview() {
    OnBoardingPreviewTheme {
    }
}
