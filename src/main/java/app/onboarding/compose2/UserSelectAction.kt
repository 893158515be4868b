package app.onboarding.compose2

import cz.obrirel.auth.app.onboarding.model.AccountModel

internal class UserSelectAction(
    val callback: (Any?) -> Unit,
    private val account: AccountModel,
    private val kind: Int
) : () -> Unit {
    /**
     * Every kind value, including values other than 0, calls the callback exactly once.
     */
    override fun invoke() {
        // Both variants hand the account's user to the callback.
        when (kind) {
            0 -> callback(account.user)
            else -> callback(account.user)
        }
    }
}
