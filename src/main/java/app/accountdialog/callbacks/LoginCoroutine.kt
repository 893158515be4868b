/*
 * Starts a login for the user through the account manager. It passes the user's current scopes
 * with one fixed extra scope appended after a comma, plus the listener's activity, stats and
 * theme.
 */
package app.accountdialog.callbacks

import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.SznCommonAccountDialogListener

internal suspend fun SznCommonAccountDialogListener.login(user: SznUser) {
    val scopes = accountManager.getScopes(user)
    val mergedScopes = scopes + ",rus-login"
    accountManager.login(
        activity,
        LoginActivityExtras(
            scopes = mergedScopes,
            accountName = user.accountName,
            stats = stats,
            themeMode = themeMode
        )
    )
}
