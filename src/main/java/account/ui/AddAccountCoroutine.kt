/*
 * Adds an account from the token and instance id, publishes it to the activity and closes it; any
 * exception instead shows its text and leaves the activity open.
 */
package account.ui

import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.token.Token

suspend fun addAccountCoroutine(
    activity: SznAccountActivity,
    token: Token,
    instanceId: String
) {
    try {
        val accountManager = activity.accountManager
        val accountUi = accountManager.addAccount(token, instanceId)
        SznAccountActivity.publishAccount(activity, accountUi)
        activity.finish()
    } catch (e: Exception) {
        activity.showError(e.toString())
    }
}
