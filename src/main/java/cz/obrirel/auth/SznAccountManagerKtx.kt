package cz.obrirel.auth

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map

/**
 * Executes [SznAccountManager.copyAccount] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param sourceAccountManager An instance of [SznAccountManager] to copy from.
 * @param user Seznam account
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.copyAccountResult(sourceAccountManager: SznAccountManager,
                                                user: SznUser): Result<Unit> {
    // runCatching catches every Throwable from the call and wraps it in the failure, so callers
    // must inspect the Result instead of relying on try/catch. The same holds for every *Result
    // wrapper in this file.
    return runCatching { copyAccount(sourceAccountManager, user) }
}

/**
 * Filters updates to a Seznam account.
 *
 * @param user User to filter for.
 * @return A [Flow] for Seznam accounts updates. `null` is emitted when the account is removed or unauthorized.
 */
fun SznAccountManager.filterAuthorizedUser(user: SznUser): Flow<SznUser?> {
    // After conflate, a slow collector sees only the latest state. For example, an authorize then
    // an unauthorize in quick succession may arrive as a single null. The flow emits nothing until
    // the first matching callback fires.
    return callbackFlow {
        // The callback parameters below are also named user and would shadow the argument, so the
        // watched account is kept under its own name for the comparisons.
        val watchedUser = user
        val callbacks = object : IAccountManagerCallbacks {
            /**
             * Observes for added or updated Seznam accounts.
             *
             * @param user Seznam account to be observed.
             */
            override fun onAccountAuthorized(user: SznUser) {
                // Accounts are matched by userId only, so any authorized instance with the same id
                // is passed on, even if its other fields differ from the watched one.
                if (watchedUser.userId == user.userId) {
                    // trySend does not suspend, which suits these plain callbacks. Its result is
                    // ignored, so an event arriving after the channel has closed is dropped.
                    trySend(user)
                }
            }

            /**
             * Observes for removed Seznam accounts.
             *
             * @param user Seznam account to be observed.
             */
            override fun onAccountRemoved(user: SznUser) {
                if (watchedUser.userId == user.userId) {
                    trySend(null)
                }
            }

            /**
             * Observes for updates Seznam accounts for unauthorization mark.
             *
             * @param user Seznam account to be observed.
             */
            override fun onAccountUnauthorized(user: SznUser) {
                if (watchedUser.userId == user.userId) {
                    trySend(null)
                }
            }

            /**
             * Remote account saves are ignored.
             *
             * @param user Saved Seznam account.
             */
            override fun onRemoteAccountSaved(user: SznUser) {
            }
        }
        // Callbacks are registered inside the flow body, so each collector gets its own
        // registration and nothing is observed before collection starts.
        addAccountManagerCallbacks(callbacks)
        // awaitClose keeps the producer alive until the collector cancels. It then unregisters the
        // callbacks so the manager stops holding this object. Without it, callbackFlow would fail
        // when the block returns.
        awaitClose { removeAccountManagerCallbacks(callbacks) }
    }.conflate()
}

/**
 * Executes [SznAccountManager.findAccountByName] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param accountName Seznam account name.
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.findAccountByNameResult(accountName: String): Result<SznUser?> {
    // A lookup that throws for an unknown name becomes a failure here rather than a null success.
    return runCatching { findAccountByName(accountName) }
}

/**
 * Executes [SznAccountManager.findAccountByUserId] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param userId Account id.
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.findAccountByUserIdResult(userId: Int): Result<SznUser?> {
    return runCatching { findAccountByUserId(userId) }
}

/**
 * Executes [SznAccountManager.getAccessTokenScopes] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param accessToken Access token to check.
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.getAccessTokenScopesResult(accessToken: String): Result<String> {
    // Scopes are returned as one String, matching the comma separated format used by keepScopes
    // and removeScopes.
    return runCatching { getAccessTokenScopes(accessToken) }
}

/**
 * Executes [SznAccountManager.getAccountVersion] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param user Seznam account.
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.getAccountVersionResult(user: SznUser): Result<Int> {
    return runCatching { getAccountVersion(user) }
}

/**
 * @return A [Flow] that maps an updates to accounts into accounts.
 */
fun SznAccountManager.getAccountsFlow(): Flow<List<SznUser>> {
    // The current list is emitted on collection, then again after each removal, remote save or
    // authorization. Unauthorize events keep the account in the list, so they do not trigger a
    // refresh.
    return callbackFlow {
        val callbacks = object : IAccountManagerCallbacks {
            /**
             * Observes for removed Seznam accounts.
             *
             * @param user Seznam account to be observed.
             */
            override fun onAccountRemoved(user: SznUser) {
                // Unit is only a signal. The list itself is read again by getAccounts in the map
                // step, so which account changed does not matter.
                trySend(Unit)
            }

            /**
             * Observes for added or updated Seznam accounts.
             *
             * @param user Seznam account to be observed.
             */
            override fun onRemoteAccountSaved(user: SznUser) {
                trySend(Unit)
            }

            /**
             * Observes for authorized Seznam accounts.
             *
             * @param user Seznam account to be observed.
             */
            override fun onAccountAuthorized(user: SznUser) {
                trySend(Unit)
            }
        }
        // Conflation before the map means a burst of events leads to at most one pending
        // getAccounts call rather than one per event. Exceptions from getAccounts are not caught
        // and end the flow for the collector.
        trySend(Unit)
        addAccountManagerCallbacks(callbacks)
        awaitClose { removeAccountManagerCallbacks(callbacks) }
    }
        .conflate()
        .map { getAccounts() }
}

/**
 * Executes [SznAccountManager.getAccounts] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.getAccountsResult(): Result<List<SznUser>> {
    return runCatching { getAccounts() }
}

/**
 * Executes [SznAccountManager.getDefaultAccount] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.getDefaultAccountResult(): Result<SznUser?> {
    return runCatching { getDefaultAccount() }
}

/**
 * Executes [SznAccountManager.getMasterTokenScopes] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param user Seznam account.
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.getMasterTokenScopesResult(user: SznUser): Result<String> {
    return runCatching { getMasterTokenScopes(user) }
}

/**
 * Executes [SznAccountManager.getRefreshToken] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param user Seznam account.
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.getRefreshTokenResult(user: SznUser): Result<String> {
    return runCatching { getRefreshToken(user) }
}

/**
 * Executes [SznAccountManager.getRefreshTokenScopes] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param refreshToken Refresh token to check.
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.getRefreshTokenScopesResult(refreshToken: String): Result<String> {
    return runCatching { getRefreshTokenScopes(refreshToken) }
}

/**
 * Executes [SznAccountManager.getScopes] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param user Seznam account.
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.getScopesResult(user: SznUser): Result<String> {
    return runCatching { getScopes(user) }
}

/**
 * Executes [SznAccountManager.hasAuthorizationTokens] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param user Seznam account.
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.hasAuthorizationTokensResult(user: SznUser): Result<Boolean> {
    return runCatching { hasAuthorizationTokens(user) }
}

/**
 * Executes [SznAccountManager.invalidateAccessToken] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param user Seznam account.
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.invalidateAccessTokenResult(user: SznUser): Result<Unit> {
    return runCatching { invalidateAccessToken(user) }
}

/**
 * Executes [SznAccountManager.invalidateRefreshToken] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param user Seznam account.
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.invalidateRefreshTokenResult(user: SznUser): Result<Unit> {
    return runCatching { invalidateRefreshToken(user) }
}

/**
 * Executes [SznAccountManager.isAccountAuthorized] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param user Seznam account
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.isAccountAuthorizedResult(user: SznUser): Result<Boolean> {
    return runCatching { isAccountAuthorized(user) }
}

/**
 * Filters updates to a Seznam account and its authorization.
 *
 * @param user User to filter for.
 * @return A flow of Booleans. `false` means the account has been removed or unauthorized.
 */
fun SznAccountManager.isAuthorizationValidFlow(user: SznUser): Flow<Boolean> {
    // This is the Boolean counterpart of filterAuthorizedUser. Removal and unauthorization both
    // map to false, so a collector cannot tell them apart. There is no initial value, so the
    // current state must be read separately, for example with isAccountAuthorizedResult.
    return callbackFlow {
        val watchedUser = user
        val callbacks = object : IAccountManagerCallbacks {
            /**
             * Observes for changes in authorized Seznam accounts.
             *
             * @param user Seznam account to be observed.
             */
            override fun onAccountAuthorized(user: SznUser) {
                // As above, matching is by userId only.
                if (watchedUser.userId == user.userId) {
                    user.accountName
                    trySend(true)
                }
            }

            /**
             * Observes for removed Seznam accounts.
             *
             * @param user Seznam account to be observed.
             */
            override fun onAccountRemoved(user: SznUser) {
                if (watchedUser.userId == user.userId) {
                    user.accountName
                    trySend(false)
                }
            }

            /**
             * Observes for updates Seznam accounts for unauthorization mark.
             *
             * @param user Seznam account to be observed.
             */
            override fun onAccountUnauthorized(user: SznUser) {
                if (watchedUser.userId == user.userId) {
                    user.accountName
                    trySend(false)
                }
            }

            /**
             * Remote account saves are ignored.
             *
             * @param user Saved Seznam account.
             */
            override fun onRemoteAccountSaved(user: SznUser) {}
        }
        // Each collector registers its own callbacks, and awaitClose removes them on cancellation.
        addAccountManagerCallbacks(callbacks)
        awaitClose { removeAccountManagerCallbacks(callbacks) }
    }.conflate()
}

/**
 * Executes [SznAccountManager.keepScopes] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param user Seznam account.
 * @param scopesToKeep Comma separated list of scopes to keep.
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.keepScopesResult(user: SznUser, scopesToKeep: String): Result<String> {
    // scopesToKeep is passed through unchanged. Any parsing or validation of the comma separated
    // list happens in keepScopes.
    return runCatching { keepScopes(user, scopesToKeep) }
}

/**
 * Executes [SznAccountManager.obtainAccessToken] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param user Seznam account.
 * @param scopes Comma separated list of scopes to request.
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.obtainAccessTokenResult(user: SznUser, scopes: String): Result<String> {
    // scopes is forwarded unchanged as a comma separated list. Any error from requesting the
    // token, such as a failed network call, ends up in the failure.
    return runCatching { obtainAccessToken(user, scopes) }
}

/**
 * Executes [SznAccountManager.peekAuthToken] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param user Seznam account.
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.peekAuthTokenResult(user: SznUser): Result<String?> {
    return runCatching { peekAuthToken(user) }
}

/**
 * Executes [SznAccountManager.removeAccount] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param user Seznam account.
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.removeAccountResult(user: SznUser): Result<Unit> {
    return runCatching { removeAccount(user) }
}

/**
 * Executes [SznAccountManager.removeScopes] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param user Seznam account.
 * @param scopesToRemove Comma separated list of scopes to remove.
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.removeScopesResult(user: SznUser, scopesToRemove: String): Result<String> {
    // scopesToRemove is forwarded unchanged. The returned String comes straight from removeScopes.
    return runCatching { removeScopes(user, scopesToRemove) }
}

/**
 * Executes [SznAccountManager.revokeAuthorization] using [runCatching] and returns [Result] whether the underlying call
 * succeeds or not.
 *
 * @param user Seznam account.
 * @return A [Result] that is either success or failure.
 */
suspend fun SznAccountManager.revokeAuthorizationResult(user: SznUser): Result<Unit> {
    return runCatching { revokeAuthorization(user) }
}
