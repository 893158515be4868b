package cz.obrirel.cns.user.model

import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.common.user.model.IUserProfile

data class CnsUser(
    override var userInfo: UserInfo?,
    /**
     * The age restriction exactly as passed in, so null stays null.
     */
    override val ageRestriction: Int?
) : IUserProfile
