/*
 * Wraps a UserInfo as an IUserProfile whose ageRestriction is always null.
 */
package cz.obrirel.common.user.model

import cz.obrirel.auth.profile.UserInfo

class DefaultUserProfile(userInfo: UserInfo) : IUserProfile {

    override val ageRestriction: Int? = null
    override var userInfo: UserInfo? = userInfo
}
