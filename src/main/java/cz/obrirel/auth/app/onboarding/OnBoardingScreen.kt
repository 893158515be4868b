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
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.LoginActivityResult
import cz.obrirel.auth.LoginActivityResultContract
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.profile.UserProfileProvider
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig
import cz.obrirel.auth.app.onboarding.theme.OnBoardingColors
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTypography
import kotlinx.coroutines.launch

@Composable
fun OnBoardingScreen(
    loginActivityExtras: (LoginInvokePlace) -> LoginActivityExtras,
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
    onAccountSelected: (SznUser) -> Unit = {},
    onLogin: () -> Unit = {},
    onBack: () -> Unit = {},
    onSkip: () -> Unit = {},
    onError: (Throwable) -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    SideEffect {
        // Fails fast when the screen is not hosted in an Activity
        context.findActivity()
    }

    // The factory runs only when no view model exists yet for this owner, so later changes to
    // accountManager or context are not picked up by an existing instance.
    val viewModel = viewModel { OnBoardingScreenViewModel(accountManager, UserProfileProvider.createInstance(context, accountManager.name)) }
    val state by viewModel.state.collectAsState()

    // Wrapping the callbacks in rememberUpdatedState lets the launcher result lambda, registered
    // once, call the newest lambdas passed on recomposition instead of the ones captured first.
    val currentOnLoggedIn by rememberUpdatedState(onLoggedIn)
    val currentOnSkip by rememberUpdatedState(onSkip)
    val currentOnError by rememberUpdatedState(onError)
    val currentOnAccountSelected by rememberUpdatedState(onAccountSelected)

    val launcher = rememberLauncherForActivityResult(
        LoginActivityResultContract(),
    ) { result ->
        if (result is LoginActivityResult.LoggedIn) {
            // The logged-in callback runs in a coroutine tied to this composition, and any
            // exception it throws is routed to onError instead of escaping the result callback.
            coroutineScope.launch {
                runCatching { currentOnLoggedIn(result) }
                    .onFailure { currentOnError(it) }
            }
        } else {
            // Every result other than LoggedIn, including a cancelled login, is treated as a skip.
            currentOnSkip()
        }
    }
    OnBoardingTheme(colors = colors, typography = typography) {
        OnBoardingScreen(
            modifier,
            state,
            config,
            { user: SznUser ->
                currentOnAccountSelected(user)
                // The optional account callback always runs before the required onUserSelected for
                // the same user.
                onUserSelected(user)
            },
            { place: LoginInvokePlace -> launcher.launch(loginActivityExtras(place)) },
            onLogin,
            onCloseClick,
            onBack,
            content,
        )
    }
}

@Composable
private fun OnBoardingScreen(
    modifier: Modifier,
    state: OnBoardingScreenState,
    config: OnBoardingScreenConfig,
    onAccountSelected: (SznUser) -> Unit,
    onLoginRequested: (LoginInvokePlace) -> Unit,
    onLogin: () -> Unit,
    onCloseClick: () -> Unit,
    onBack: () -> Unit,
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
            { CloseButton(onClick = onCloseClick) },
            content,
            onAccountSelected,
            onLoginRequested,
            onLogin,
            onBack,
        )
    }
}

@Composable
private fun CloseButton(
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
 * Walks down the ContextWrapper chain until an Activity is found and throws IllegalStateException
 * if the chain ends without one.
 */
private fun Context.findActivity(): Activity =
    when (this) {
        is Activity -> this

        is ContextWrapper -> baseContext.findActivity()

        else -> error("Cannot find Activity")
    }
