/*
 * Holds a snapshot of one account's display state and builds a flow of these snapshots from an
 * AccountViewModel.
 */
package cz.obrirel.auth.app.onboarding.model

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

internal data class AccountModel(
    val user: SznUser,
    val isAuthorized: Boolean,
    val userName: String,
    val accountName: String,
    val avatarUrl: String,
    val isPremium: Boolean,
    val hasWarning: Boolean,
)

/**
 * Emits nothing until each of the five source flows has emitted once, then emits a fresh model on
 * every later emission from any of them. The user and accountName fields are read from the view
 * model's user at that moment and never trigger an emission themselves.
 */
internal fun AccountViewModel.accountModelFlow(): Flow<AccountModel> {
    return combine(
        isAuthorized,
        userName,
        avatarUrl,
        isPremium,
        hasWarning,
    ) { isAuthorized, userName, avatarUrl, isPremium, hasWarning ->
        AccountModel(
            user = user,
            isAuthorized = isAuthorized,
            userName = userName,
            accountName = user.accountName,
            avatarUrl = avatarUrl,
            isPremium = isPremium,
            hasWarning = hasWarning,
        )
    }
}
