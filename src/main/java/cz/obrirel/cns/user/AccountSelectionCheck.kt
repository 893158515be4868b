/*
 * Asks the activity to pick an account only when the manager requires selection and blockAutoLogin
 * is false.
 */
package cz.obrirel.cns.user

suspend fun accountSelectionCheck(activity: IUserActivity) {
    val isAccountSelectionRequired =
        activity.userProvider.manager.isAccountSelectionRequired()
    if (isAccountSelectionRequired && !activity.userProvider.blockAutoLogin) {
        activity.onAccountSelectionRequired()
    }
}
