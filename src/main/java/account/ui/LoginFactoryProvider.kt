/*
 * Supplies the login view model factory, building a new one on each call from the application
 * context, the account manager's instance id and authorization info, and the activity's login
 * extras.
 */
package account.ui

import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.app.login.viewmodel.LoginViewModel

internal class LoginFactoryProvider(private val activity: SznAccountActivity) : () -> LoginViewModel.Factory {
    override fun invoke(): LoginViewModel.Factory {
        val app = activity.applicationContext
        val accountManager = activity.accountManager
        return LoginViewModel.Factory(
            app,
            accountManager.instanceId,
            activity.loginActivityExtras,
            accountManager.authorizationInfo
        )
    }
}
