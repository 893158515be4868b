package cz.obrirel.common.user

import android.content.Context
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.auth.profile.UserProfileProvider
import cz.obrirel.common.user.model.DefaultUserProfile
import cz.obrirel.common.user.model.IProfileProvider
import cz.obrirel.common.user.model.IUserProfile

/**
 * Default implementation of [IProfileProvider].
 */
class DefaultProfileProvider(val context: Context) : IProfileProvider {

    /**
     * Built from the application context so this provider does not keep an activity alive.
     */
    private val profileProvider: UserProfileProvider = UserProfileProvider.createInstance(context.applicationContext)

    /**
     * Suspends while the user info is fetched and wraps it unchanged; ageRestriction is left null.
     * Null when no user info could be fetched.
     */
    override suspend fun getProfileData(user: SznUser): IUserProfile? {
        val info: UserInfo = profileProvider.getUserInfo(user) ?: return null
        return DefaultUserProfile(info)
    }
}
