/*
 * After a refresh, shows the re-login dialog once the app has been in the background, a profile
 * exists but is not fully authenticated, and the network is up.
 */
package cz.obrirel.cns.user

import cz.obrirel.common.util.CommonUtil

suspend fun reLoginCheck(activity: IUserActivity) {
    activity.userProvider.refresh()
    // True only when a profile is present but not fully authenticated
    val isFullyLogged = activity.userProvider.userLD.value?.let { with(CommonUtil) { it.isFullyAuth(activity.userActivity) } } == false
    val isNetworkAvailable: Boolean = CommonUtil.isNetworkAvailable(activity.userActivity)
    if (ProcessStopObserver.inBackground && isFullyLogged && isNetworkAvailable) {
        activity.showReLoginDialog()
        // Clearing the flag makes later calls skip the dialog until inBackground is set true
        // again.
        ProcessStopObserver.inBackground = false
    }
}
