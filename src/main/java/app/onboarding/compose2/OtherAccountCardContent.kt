/*
 * Draws one row made of a circular placeholder avatar followed by the given styled text, with
 * every color and text style taken from the onboarding theme. The row is at least 60dp tall and
 * centers its children vertically.
 */
package app.onboarding.compose2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import cz.obrirel.auth.R
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme

@Composable
fun OtherAccountCardContent(text: AnnotatedString) {
    // The 60dp minimum includes the 8dp vertical padding, so the 40dp avatar fits with room to
    // spare, and long wrapped text can make the row taller.
    Row(
        modifier = Modifier
            .heightIn(60.dp)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 40dp circle filled with the anonymous background color holds the centered icon.
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(color = OnBoardingTheme.colorScheme.anonymousBg, shape = CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // A null content description marks the icon as decorative for accessibility services.
            Icon(
                painter = painterResource(R.drawable.ic_avatar_placeholder),
                contentDescription = null,
                tint = OnBoardingTheme.colorScheme.anonymousFg,
            )
        }
        Spacer(Modifier.width(16.dp))
        // Weight 1f gives the text the width left after the two 16dp side paddings, the 40dp
        // avatar and the 16dp spacer, so long text wraps instead of running past the edge.
        Text(
            modifier = Modifier.weight(1f),
            text = text,
            color = OnBoardingTheme.colorScheme.secondary,
            style = OnBoardingTheme.typography.bodyM,
        )
    }
}
