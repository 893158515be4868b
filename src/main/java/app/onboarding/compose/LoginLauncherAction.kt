/*
 * A click action that runs onBefore and then launches the login activity, using extras built for
 * the place that kind selects.
 */
package app.onboarding.compose

import androidx.activity.compose.ManagedActivityResultLauncher
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.LoginActivityResult
import cz.obrirel.auth.app.onboarding.LoginInvokePlace

internal class LoginLauncherAction(
    val kind: Int,
    val onBefore: () -> Unit,
    val launcher: ManagedActivityResultLauncher<LoginActivityExtras, LoginActivityResult>,
    val extrasFactory: (LoginInvokePlace) -> LoginActivityExtras
) : () -> Unit {
    override fun invoke() {
        onBefore()

        // kind 0 maps to AddAccount, and any other value, for example 1, maps to NoAccounts.
        val place = when (kind) {
            0 -> LoginInvokePlace.AddAccount
            else -> LoginInvokePlace.NoAccounts
        }

        launcher.launch(extrasFactory(place))
    }
}
