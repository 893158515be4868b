package app.torvelor.callbacks

import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.view.activity.MainActivity

class MainLoginCoroutine(private val activity: MainActivity) {
    suspend fun login() {
        // When the account manager requires choosing an account, selection is shown instead of
        // logging in directly (the base activity's selection, without MainActivity's onboarding wait).
        if (SznAccountManager.getInstance(
                        activity.application,
                        CheckedVersions(VersionCompatibilityCheck.V917)
                ).isAccountSelectionRequired()) {
            activity.onOnboardingLoginAction()
        } else {
            // Login uses the app's auth scope, the current theme mode and the activity's source
            // component.
            SznUserProvider.getInstance(activity).login(
                    activity,
                    activity.getString(R.string.auth_scope),
                    CnsUtil.getAuthThemeMode(activity),
                    activity.sourceComponent
            )
        }
    }
}
