/*
 * Stores every argument of an OnBoardingScreen call so the same call can be replayed later as a
 * function of a Composer and an Int. Invoking it passes the stored values in their original order,
 * together with the supplied composer and the stored change masks.
 */
package app.onboarding.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.app.onboarding.OnBoardingScreen
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig
import cz.obrirel.auth.app.onboarding.theme.OnBoardingColors
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTypography

class OnBoardingScreenLambda(
    private val onLogin: (Any?) -> Unit,
    private val onLoginError: (Any?) -> Unit,
    private val onSignUp: (Any?) -> Unit,
    private val onBack: () -> Unit,
    private val modifier: Modifier,
    private val accountManager: SznAccountManager,
    private val typography: OnBoardingTypography?,
    private val colors: OnBoardingColors?,
    private val config: OnBoardingScreenConfig,
    private val onSkip: (Any?) -> Unit,
    private val onRetry: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onFinish: () -> Unit,
    private val onNavigate: (Any?) -> Unit,
    private val content: (@Composable () -> Unit)?,
    private val changedFlags: Int,
    private val changedFlags2: Int,
    private val changedFlags3: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * p2 is not used; the change masks come from the captured fields instead.
     */
    override fun invoke(
        p1: Composer?,
        p2: Int,
    ) {
        // Before the call, the lowest bit is set in the first mask, and the first two masks are
        // passed through Compose's updateChangedFlags. The third mask goes in unchanged. The
        // composer supplied to invoke takes the place of the composer parameter.
        OnBoardingScreen(
            onLogin,
            onLoginError,
            onSignUp,
            onBack,
            modifier,
            accountManager,
            typography,
            colors,
            config,
            onSkip,
            onRetry,
            onDismiss,
            onFinish,
            onNavigate,
            content,
            p1,
            updateChangedFlags(changedFlags or 1),
            updateChangedFlags(changedFlags2),
            changedFlags3,
        )
    }
}
