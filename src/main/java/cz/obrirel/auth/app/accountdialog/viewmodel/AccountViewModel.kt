/*
 * Wraps one SznUser for display by turning the profile provider's flows into StateFlows in the
 * given scope. Each StateFlow uses WhileSubscribed, so it collects upstream only while observed
 * and starts from a fallback value. The user info is collected once and mapped into the name,
 * premium and warning values. isActive is plain LiveData that AccountDialogViewModel.selectAccount
 * toggles.
 */
package cz.obrirel.auth.app.accountdialog.viewmodel

import androidx.lifecycle.MutableLiveData

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.auth.profile.UserProfileProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class AccountViewModel(
    val user: SznUser,
    userProfileProvider: UserProfileProvider,
    isActive: Boolean,
    isAuthorized: Flow<Boolean>,
    val coroutineScope: CoroutineScope,
) {
    /**
     * Null until the provider emits. userName, isPremium and hasWarning all map from this shared
     * flow.
     */
    private val userInfo =
        userProfileProvider.obtainUserInfo(user).stateIn(coroutineScope, SharingStarted.WhileSubscribed(), null)

    val isActive: MutableLiveData<Boolean> = MutableLiveData(isActive)
    /**
     * Reads as authorized (true) until the source flow emits.
     */
    val isAuthorized: StateFlow<Boolean> = isAuthorized.stateIn(coroutineScope, SharingStarted.WhileSubscribed(), true)
    val accountName: String = user.accountName
    /**
     * Starts as accountName, because resolveDisplayName(null) returns it.
     */
    val userName: StateFlow<String> = userInfo.map { resolveDisplayName(it) }
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), resolveDisplayName(null))
    /**
     * An empty string until the provider emits a URL.
     */
    val avatarUrl: StateFlow<String> = userProfileProvider.obtainUserAvatarUrl(user).stateIn(coroutineScope, SharingStarted.WhileSubscribed(), "")

    val isPremium: StateFlow<Boolean> = userInfo.map { it?.isPremium == true }
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), false)
    val hasWarning: StateFlow<Boolean> = userInfo.map { it?.hasWarning == true }
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), false)

    // Prefers the full name, then either part of it, then the account's display name
    fun resolveDisplayName(userInfo: UserInfo?): String {
        if (userInfo == null) return user.accountName
        return when {
            // For example, firstname "A" and lastname "B" give "A B", and "A" with an empty
            // lastname gives "A".
            userInfo.firstname.isNotEmpty() && userInfo.lastname.isNotEmpty() -> {
                "${userInfo.firstname} ${userInfo.lastname}"
            }
            userInfo.firstname.isNotEmpty() -> {
                userInfo.firstname
            }
            userInfo.lastname.isNotEmpty() -> {
                userInfo.lastname
            }
            else -> {
                // When both names are empty, this uses the profile's accountDisplayName, not
                // user.accountName.
                userInfo.accountDisplayName
            }
        }
    }
}
