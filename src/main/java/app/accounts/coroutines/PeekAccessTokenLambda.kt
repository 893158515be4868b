/*
 * Peeks at a user's stored access token through account storage, doing the read on the main
 * dispatcher.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SznAccountManager.PeekAccessTokenLambda(user: SznUser) =
    withContext(Dispatchers.Main) { accountStorage.peekAccessToken(user) }
