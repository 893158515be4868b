/*
 * Suspending pass-through that asks the manager to add an account from a token and scopes.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.token.Token

internal suspend fun AddAccountContinuation(
    sznAm: SznAccountManager,
    token: Token,
    scopes: String,
) = sznAm.addAccount(token, scopes)
