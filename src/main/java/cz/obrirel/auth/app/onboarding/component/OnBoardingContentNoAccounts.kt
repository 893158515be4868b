/*
 * Lays out the onboarding screen for users without accounts: a title, an optional no-account
 * section, a login button with a caller-supplied footer, and an optional picture pinned to the
 * bottom. The content column reports three heights through onSizeChanged: the full available
 * height, the title block and the button block. A derived state subtracts the title, the buttons
 * and the top gap from the full height to get the room left for the section. The section is
 * measured normally but laid out with zero height when it would exceed that room. The whole column
 * stays undrawn until all three heights are known, so the first unadjusted frame is never shown.
 */
package cz.obrirel.auth.app.onboarding.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cz.obrirel.auth.app.onboarding.model.BulletPoint
import cz.obrirel.auth.app.onboarding.model.NoAccountSection
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig
import cz.obrirel.auth.app.onboarding.theme.OnBoardingPreviewTheme
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme

@Composable
internal fun OnBoardingContentNoAccounts(
    modifier: Modifier = Modifier,
    config: OnBoardingScreenConfig,
    sizeConfig: OnBoardingSizeConfig,
    onLoginClick: () -> Unit,
    footer: @Composable () -> Unit
) {
    // Landscape is checked first, so a small landscape screen still gets 32dp; only portrait
    // screens reach the small 72dp or default 175dp gap. The same value is the top spacer's
    // minimum height and is subtracted again in lastColumnHeight.
    val gap: Dp = when {
        sizeConfig.isLandscape -> 32.dp
        sizeConfig.isSmall -> 72.dp
        else -> 175.dp
    }

    val density = LocalDensity.current

    // Pixel heights from onSizeChanged, null until the first layout pass reports them, which keeps
    // lastColumnHeight null and the column undrawn.
    var rowSizeHeight by remember { mutableStateOf<Int?>(null) }
    var textColumnHeight by remember { mutableStateOf<Int?>(null) }
    var buttonColumnHeight by remember { mutableStateOf<Int?>(null) }

    // Height left for the no-account section once the title, the buttons and the top gap are placed.
    val lastColumnHeight by remember {
        derivedStateOf {
            // Any missing height yields null, which hides the column and lets the section lay out
            // at full size. Example at density 2: 2000 - 150 - 400 - 350 (the 175dp gap) leaves
            // 1100px of room. The result can go negative when the fixed parts alone are taller
            // than the screen.
            val rowHeight = rowSizeHeight ?: return@derivedStateOf null
            val textHeight = textColumnHeight ?: return@derivedStateOf null
            val buttonHeight = buttonColumnHeight ?: return@derivedStateOf null
            rowHeight - textHeight - buttonHeight - with(density) { gap.roundToPx() }
        }
    }

    Box (
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        config.bottomImage?.let { bottomImage ->
            OnBoardingAnimatedBottomPicture(sizeConfig = sizeConfig, painter = bottomImage, modifier = Modifier.align(Alignment.BottomCenter))
        }
        // Empty full-height box whose only role is to report the height available to the content
        // as rowSizeHeight.
        Box(modifier = Modifier.fillMaxHeight().onSizeChanged { rowSizeHeight = it.height })

        Column(
            Modifier
                .padding(horizontal = 16.dp)
                .width(280.dp)
                .fillMaxHeight()
                .verticalScroll(rememberScrollState())
                .drawWithContent {
                    // Nothing is drawn until all heights are measured.
                    if (lastColumnHeight != null) {
                        // Layout still runs while drawing is skipped, so the onSizeChanged
                        // callbacks can fire and fill in the heights.
                        drawContent()
                    }
                },
            verticalArrangement = Arrangement.Top,
        ) {

            // Under isBig the spacer also takes weight, paired with the trailing weighted spacer
            // at the end of the column. Otherwise it is sized only by its gap minimum.
            Spacer(
                Modifier
                    .then(if (sizeConfig.isBig) Modifier.weight(1f) else Modifier)
                    .sizeIn(minHeight = gap)
            )

            Column(
                modifier = Modifier.onSizeChanged {
                    // Covers only the title text; the section's 22dp top padding is counted with
                    // the section, not here.
                    textColumnHeight = it.height
                },
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = config.title,
                    style = OnBoardingTheme.typography.title,
                    color = OnBoardingTheme.colorScheme.primary1
                )
            }

            NoAccountSection(
                modifier = Modifier
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        // Reading the derived state inside the layout lambda makes this node
                        // re-measure whenever lastColumnHeight changes. Because layout wraps the
                        // padding modifier below, placeable.height includes the 22dp top padding.
                        // Example: with 1100px of room, a 1150px section collapses.
                        val available = lastColumnHeight
                        // The section is collapsed when it does not fit into the remaining height.
                        if (available != null && placeable.height > available) {
                            // Zero height with nothing placed hides the section and frees its
                            // vertical space, while its measured width is kept.
                            layout(placeable.width, 0) {}
                        } else {
                            layout(placeable.width, placeable.height) {
                                placeable.placeRelative(0, 0)
                            }
                        }
                    }
                    .padding(top = 22.dp),
                section = config.noAccountSection
            )

            Column(
                modifier = Modifier.onSizeChanged {
                    // The reported height includes the navigation bar padding because
                    // onSizeChanged sits outside it, so the inset is reserved when computing the
                    // section's room.
                    buttonColumnHeight = it.height
                }.navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
            ) {
                Spacer(modifier = Modifier.height(32.dp))

                // fillMaxWidth fills the column's 280dp content width; the 16dp horizontal padding
                // lies outside that width.
                OnBoardingButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onLoginClick,
                ) {
                    Text(text = config.loginText)
                }

                // The footer sits inside the measured button block, so whatever it renders also
                // shrinks the room left for the section.
                footer()

                Spacer(modifier = Modifier.size(32.dp))
            }

            // Second weighted spacer, present only together with the weighted top spacer under
            // isBig.
            if (sizeConfig.isBig) {
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}

@Composable
private fun NoAccountText(
    modifier: Modifier = Modifier,
    string: AnnotatedString
) {
    Text(
        text = string,
        modifier = modifier,
        style = OnBoardingTheme.typography.bodyM,
        color = OnBoardingTheme.colorScheme.secondary
    )
}

@Composable
private fun NoAccountSection(
    modifier: Modifier = Modifier,
    section: NoAccountSection
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Nothing renders an empty box, which still carries the caller's 22dp top padding and so
        // still counts against the available room.
        when (section) {
            is NoAccountSection.BulletPoints -> NoAccountBulletPoints(bulletPoints = section.bulletPoints)
            is NoAccountSection.Text -> NoAccountText(string = section.text)
            NoAccountSection.Nothing -> {}
        }
    }
}

@Composable
private fun NoAccountBulletPoints(
    modifier: Modifier = Modifier,
    bulletPoints: List<BulletPoint>
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        bulletPoints.forEach { point ->
            Row(
                modifier = Modifier.padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = point.icon,
                    contentDescription = null,
                    tint = OnBoardingTheme.colorScheme.primary3,
                    modifier = Modifier.size(24.dp)
                )
                Spacer(modifier = Modifier.width(16.dp))
                Text(
                    text = point.text,
                    style = OnBoardingTheme.typography.bodyS,
                    color = OnBoardingTheme.colorScheme.primary2
                )
            }
        }
    }
}

@[Composable Preview(
    name = "normal vertical",
    widthDp = 411,
    heightDp = 891
) Preview(
    name = "normal horizontal",
    widthDp = 891,
    heightDp = 411
) Preview(
    name = "big",
    widthDp = 440,
    heightDp = 956
) Preview(
    name = "narrow",
    widthDp = 360,
    heightDp = 640
) Preview(
    name = "small",
    widthDp = 320,
    heightDp = 480
)]
private fun OnBoardingContentNoAccountsPreview() {
    OnBoardingPreviewTheme {
        // All five previews render the same config with no section and no bottom picture, so only
        // the preview dimensions differ between them.
        OnBoardingContentNoAccounts(
            config = OnBoardingScreenConfig(
                title = AnnotatedString("Title"),
                subtitle = AnnotatedString("Sign in without account"),
                loginText = AnnotatedString("Login"),
                differentAccountText = AnnotatedString("Register"),
                noAccountSection = NoAccountSection.Nothing,
                bottomImage = null,
                showCloseButton = true,
            ),
            sizeConfig = OnBoardingSizeConfig(360.dp, 640.dp),
            onLoginClick = {},
            footer = {},
        )
    }
}
