/*
 * Describes a profile with mutable user info and an optional age restriction.
 */
package cz.obrirel.common.user.model

import cz.obrirel.auth.profile.UserInfo

/**
 * User extended info.
 */
interface IUserProfile {
    var userInfo: UserInfo?
    val ageRestriction: Int?
}
