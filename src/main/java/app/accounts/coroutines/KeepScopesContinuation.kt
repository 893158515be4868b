/*
 * Suspending pass-through to the manager's keepScopes for one user and a scope string.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.exception.SznAccountUnauthorizedException
import cz.obrirel.auth.exception.SznNoAccountException
import cz.obrirel.auth.exception.SznScopesNotAuthorized

/**
 * Kotlin has no checked exceptions, so this list only declares these exceptions for Java callers.
 */
@Throws(SznAccountUnauthorizedException::class, SznNoAccountException::class, SznScopesNotAuthorized::class)
internal suspend fun KeepScopesContinuation(
    sznAm: SznAccountManager,
    user: SznUser,
    scopes: String,
) = sznAm.keepScopes(user, scopes)
