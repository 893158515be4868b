package cz.obrirel.common.user.model

import cz.obrirel.auth.SznUser

/**
 * Provides user profile data.
 */
interface IProfileProvider {
    /**
     * Suspends until the profile for the given user is available.
     */
    suspend fun getProfileData(user: SznUser): IUserProfile?
}
