package cz.obrirel.cns.user.model

import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.common.user.model.IUserProfile

data class CnsUser(
    override var userInfo: UserInfo?,
    internal val ageRestriction: Int?
) : IUserProfile {

    /**
     * Returns the age restriction exactly as passed in, so null stays null.
     */
    override fun getAgeRestriction(): Int? {
        return ageRestriction
    }
}
