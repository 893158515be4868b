/*
 * Passes a profile's userInfo to the activity; a null profile passes null.
 */
package cz.obrirel.cns.user

import cz.obrirel.common.user.model.IUserProfile

class UserInfoLambda(private val activity: IUserActivity) : (IUserProfile?) -> Unit {

    override fun invoke(profile: IUserProfile?) {
        activity.onUserProfile(profile?.userInfo)
    }
}
