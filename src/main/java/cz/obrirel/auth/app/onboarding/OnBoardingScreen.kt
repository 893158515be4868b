/*
 * Builds the onboarding screen. The public overload resolves an account manager, a view model and
 * a login activity launcher, then passes them with the caller's callbacks to OnBoardingScreenBody
 * inside OnBoardingTheme. The internal overload draws an already known state on a themed Surface
 * through OnBoardingAnimatedContent. The view model's state arrives as a Compose State, and login
 * results return through LoginResultHandler, which receives the remembered callback holders.
 * Context.findActivity requires that an Activity hosts the screen.
 */
package cz.obrirel.auth.app.onboarding

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.onboarding.compose.LoginResultHandler
import app.onboarding.compose.OnBoardingAnimatedContent
import app.onboarding.compose.OnBoardingScreenBody
import app.onboarding.compose.OnBoardingViewModelFactory
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.LoginActivityResult
import cz.obrirel.auth.LoginActivityResultContract
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig
import cz.obrirel.auth.app.onboarding.theme.OnBoardingColors
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTypography
import kotlinx.coroutines.launch

@Composable
fun OnBoardingScreen(
    getLoginActivityExtras: (LoginInvokePlace) -> LoginActivityExtras,
    onLoggedIn: (LoginActivityResult.LoggedIn) -> Unit,
    onUserSelected: (SznUser) -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
    accountManager: SznAccountManager = SznAccountManager.getInstance(
        LocalContext.current.applicationContext as Application,
        VersionCompatibilityCheck.currentCheck
    ),
    typography: OnBoardingTypography = OnBoardingTypography(),
    colors: OnBoardingColors = OnBoardingColors.fromResources(),
    config: OnBoardingScreenConfig = OnBoardingScreenConfig.fromResources(),
    onUserRemoved: (SznUser) -> Unit = {},
    onLoginClick: () -> Unit = {},
    onOtherAccountClick: () -> Unit = {},
    onLoginCancel: () -> Unit = {},
    onLoginError: (Throwable) -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    val context = LocalContext.current
    // This scope is cancelled when the composable leaves the composition, and the same scope is
    // handed to both the result handler and the body.
    val coroutineScope = rememberCoroutineScope()
    // SideEffect runs after every successful composition, so this check repeats on each
    // recomposition rather than once.
    SideEffect {
        // Fails fast when the screen is not hosted in an Activity
        context.findActivity()
    }

    // The initializer runs only when the current ViewModelStoreOwner has no instance yet, so a
    // different accountManager or context passed later does not replace the existing view model.
    val viewModel = viewModel(initializer = OnBoardingViewModelFactory(accountManager, context))
    // The State object itself is passed on, not its current value, so the reads and the
    // recompositions they trigger happen where the body reads it.
    val state = viewModel.state.collectAsState()

    // Wrapping the callbacks in rememberUpdatedState lets the launcher result handler, registered
    // once, call the newest lambdas passed on recomposition instead of the ones captured first.
    val currentOnLoggedIn = rememberUpdatedState(onLoggedIn)
    val currentOnLoginCancel = rememberUpdatedState(onLoginCancel)
    val currentOnLoginError = rememberUpdatedState(onLoginError)
    // onCloseClick, onUserSelected, onLoginClick and onOtherAccountClick are not wrapped and are
    // passed as given on each composition.
    val currentOnUserRemoved = rememberUpdatedState(onUserRemoved)

    // The body receives this launcher together with getLoginActivityExtras, which builds the
    // extras for a given LoginInvokePlace.
    val launcher = rememberLauncherForActivityResult(
        LoginActivityResultContract(),
        LoginResultHandler(currentOnLoginCancel, currentOnLoginError, coroutineScope, accountManager, currentOnLoggedIn),
    )
    OnBoardingTheme(colors = colors, typography = typography) {
        OnBoardingScreenBody(
            modifier,
            config,
            onCloseClick,
            content,
            state,
            coroutineScope,
            accountManager,
            onUserSelected,
            launcher,
            getLoginActivityExtras,
            context,
            currentOnUserRemoved,
            onLoginClick,
            onOtherAccountClick,
        )
    }
}

/**
 * This stateless overload takes a ready OnBoardingScreenState and callbacks and needs no account
 * manager, view model or launcher.
 */
@Composable
internal fun OnBoardingScreen(
    modifier: Modifier,
    state: OnBoardingScreenState,
    config: OnBoardingScreenConfig,
    onUserSelected: (SznUser) -> Unit,
    onUserRemoved: (SznUser) -> Unit,
    onLoginClick: () -> Unit,
    onOtherAccountClick: () -> Unit,
    onCloseClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Surface(
        modifier = modifier,
        color = OnBoardingTheme.colorScheme.background,
        contentColor = OnBoardingTheme.colorScheme.primary2,
    ) {
        OnBoardingAnimatedContent(
            state,
            config,
            onCloseClick,
            content,
            onUserSelected,
            onUserRemoved,
            onLoginClick,
            onOtherAccountClick,
        )
    }
}

@Composable
internal fun CloseButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Close",
        )
    }
}

/**
 * Unwraps ContextWrapper layers recursively until it finds an Activity. A themed wrapper around an
 * Activity resolves in one step, while an Application context ends at a base that is not a
 * ContextWrapper and reaches error, which throws IllegalStateException.
 */
private fun Context.findActivity(): Activity =
    when (this) {
        is Activity -> this

        is ContextWrapper -> baseContext.findActivity()

        else -> error("Cannot find Activity")
    }
