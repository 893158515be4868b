/*
 * Suspending wrapper that calls the activity's user provider refresh with no user.
 */
package cz.obrirel.cns.user

suspend fun userProviderRefresh(activity: IUserActivity) {
    activity.userProvider.refresh()
}
