/*
 * Lays out one account as a card: a row with the avatar, the user name and, when it differs, the
 * account name, followed by a collapsible block with a notice and two full-width pill buttons. The
 * composable holds no state of its own. The caller decides selection and receives clicks through
 * onSelectClick and onRemoveClick, so changing selection means recomposing with a new selected
 * value. The block grows and shrinks in place when selected flips rather than appearing at once.
 */
package app.onboarding.compose2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import cz.obrirel.auth.R
import cz.obrirel.auth.app.onboarding.component.UserAvatar
import cz.obrirel.auth.app.onboarding.model.AccountModel
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme

/**
 * Card for one account. The unauthorized notice and its two buttons appear only while it is
 * selected.
 */
@Composable
internal fun AccountCardContent(
    selected: Boolean,
    account: AccountModel,
    onSelectClick: () -> Unit,
    onRemoveClick: () -> Unit,
) {
    Column {
        // The 60dp minimum keeps rows the same height whether one or two name lines are shown;
        // with two lines or large text the row can grow past it.
        Row(
            modifier = Modifier
                .heightIn(min = 60.dp)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The user name doubles as the avatar's accessibility description.
            UserAvatar(
                account = account,
                contentDescription = account.userName
            )

            Spacer(modifier = Modifier.width(16.dp))

            // Weight 1 gives the names all the width left after the avatar and the 16dp gap, so
            // long names wrap instead of widening the row.
            Column(modifier = Modifier.weight(1.0f)) {
                Text(
                    text = account.userName,
                    color = OnBoardingTheme.colorScheme.primary1,
                    style = OnBoardingTheme.typography.bodyM
                )
                // The account name is only shown when it differs from the user name.
                if (account.accountName != account.userName) {
                    Text(
                        text = account.accountName,
                        color = OnBoardingTheme.colorScheme.secondary,
                        style = OnBoardingTheme.typography.bodyS
                    )
                }
            }
        }

        // Inside a Column this resolves to the ColumnScope overload, whose default transitions
        // fade and expand vertically, so the card's height animates with selection.
        AnimatedVisibility(
            visible = selected
        ) {
            Column {
                Spacer(modifier = Modifier.height(4.dp))

                // The string resource takes the account name as its format argument; the 24dp
                // start inset differs from the 16dp used by the buttons.
                Text(
                    text = stringResource(R.string.unauthorized_message, account.accountName),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 16.dp),
                    color = OnBoardingTheme.colorScheme.unauthorizedText,
                    style = OnBoardingTheme.typography.bodyS
                )

                Spacer(modifier = Modifier.height(18.dp))

                // Filled button in the theme's unauthorized colors; its click goes straight to
                // onSelectClick.
                Button(
                    onClick = onSelectClick,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                    shape = CircleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = OnBoardingTheme.colorScheme.unauthorizedButtonBg,
                        contentColor = OnBoardingTheme.colorScheme.unauthorizedText
                    )
                ) {
                    Text(
                        text = stringResource(R.string.authorize_access_button),
                        color = OnBoardingTheme.colorScheme.unauthorizedText,
                        style = OnBoardingTheme.typography.bodyMBold
                    )
                }

                Spacer(modifier = Modifier.height(6.dp))

                // Text-button colors leave the container transparent, so this action keeps the
                // same 48dp pill size but reads as secondary; it forwards to onRemoveClick.
                Button(
                    onClick = onRemoveClick,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                    shape = CircleShape,
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = OnBoardingTheme.colorScheme.unauthorizedText
                    )
                ) {
                    Text(
                        text = stringResource(R.string.sign_in_different_account_button),
                        color = OnBoardingTheme.colorScheme.unauthorizedText,
                        style = OnBoardingTheme.typography.bodyMBold
                    )
                }

                // This closes the block: with the 4, 18 and 6dp spacers and two 48dp buttons, the
                // expanded part adds 132dp plus the notice's height.
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}
