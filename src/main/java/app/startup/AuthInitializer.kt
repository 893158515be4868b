/*
 * Runs the startup auth sequence: the user provider is initialised and possibly migrated to SSO
 * before the account manager is obtained, and then the global BaseAuthRequest.fullAuth flag is set
 * from the default account's state.
 */
package app.startup

import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.cns.user.CnsUserProvider
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.torvelor.TorvelorApplication

suspend fun initializeAuth(application: TorvelorApplication) {
    val userProvider = SznUserProvider.getInstance(application)
    userProvider.init("torvelor_android_app", CnsUserProvider(application))
    userProvider.maybeMigrateToSSO(application)

    val accountManager = SznAccountManager.getInstance(
        application,
        CheckedVersions(VersionCompatibilityCheck.V917)
    )

    val accountSelectionRequired = accountManager.isAccountSelectionRequired()
    val defaultAccount = accountManager.getDefaultAccount()
    // Full auth is false whenever an account must still be selected or there is no default
    // account; otherwise the default account's profile decides it.
    if (accountSelectionRequired || defaultAccount == null) {
        BaseAuthRequest.fullAuth = false
    } else {
        BaseAuthRequest.fullAuth = with(CommonUtil) { SznUserProfile(defaultAccount).isFullyAuth(application) }
    }
}
