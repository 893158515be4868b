/*
 * Returns the manager's local account list, typed only as Any?.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager

class GetAccountsLambda(
    private val manager: SznAccountManager,
) {

    suspend operator fun invoke(): Any? = manager.localAccountsIntern.accounts
}
