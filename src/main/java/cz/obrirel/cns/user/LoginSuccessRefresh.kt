/*
 * Refreshes the provider with the given user, then reports the resulting profile.
 */
package cz.obrirel.cns.user

import cz.obrirel.auth.SznUser

suspend fun loginSuccessRefresh(activity: IUserActivity, user: SznUser) {
    activity.userProvider.refresh(user)
    // onLoginSuccess is skipped if userLD still holds null after the refresh.
    activity.userProvider.userLD.value?.let { activity.onLoginSuccess(it) }
}
