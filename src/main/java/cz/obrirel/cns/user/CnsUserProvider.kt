/*
 * Builds the profile for a signed-in user. It fetches the account info through
 * UserProfileProvider, runs CnsUserRequest on it and returns the first CnsUser it emits, or a
 * CnsUser holding only that info.
 */
package cz.obrirel.cns.user

import android.content.Context
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserProfileProvider
import cz.obrirel.cns.request.CnsUserRequest
import cz.obrirel.cns.user.model.CnsUser
import cz.obrirel.common.user.model.IProfileProvider
import cz.obrirel.common.user.model.IUserProfile
import kotlinx.coroutines.flow.toList

/**
 * Implementacia [IProfileProvider] na platforme CNS.
 * Vypocitava [CnsUser] z [SznUser]
 */
class CnsUserProvider(val context: Context) : IProfileProvider {

    override suspend fun getProfileData(user: SznUser): IUserProfile {
        val provider = UserProfileProvider.createInstance(context.applicationContext)
        val userInfo = provider.getUserInfo(user)

        // toList suspends until the flow completes, so every emission is gathered even though only
        // the first one is used.
        val userFlow = CnsUserRequest(context, userInfo).call().toList()
        return userFlow.firstOrNull() ?: CnsUser(userInfo, null)
    }

}
