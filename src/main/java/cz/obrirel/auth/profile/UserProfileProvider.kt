/*
 * Fetches, caches and exposes profile data and avatar information for a SznUser. A companion
 * factory wires an account manager, an HTTP client, the remote API and a per-account storage into
 * a provider instance. Reads of cached data go straight to IUserInfoStorage or the app's files
 * directory, and fresh data comes from IUserProfileAPI. The flow-based methods combine both:
 * obtainUserInfo emits the cached value first and then the remote one, writing the remote result
 * back to storage. The Blocking variants wrap the suspend calls in runBlocking for callers outside
 * coroutines.
 */
package cz.obrirel.auth.profile

import android.app.Application
import android.content.Context
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.dimodule.ApplicationComponents
import cz.obrirel.auth.okhttp.HttpClient
import cz.obrirel.auth.profile.api.CacheableUserInfoParser
import cz.obrirel.auth.profile.api.IUserInfoStorage
import cz.obrirel.auth.profile.api.IUserProfileAPI
import cz.obrirel.auth.profile.api.UserProfileAPIImpl
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient

class UserProfileProvider(private val context: Context,
                          private val remoteUserProfileApi: IUserProfileAPI,
                          private val userInfoStorage: IUserInfoStorage,
                          private val httpClient: OkHttpClient) {

    companion object {

        const val USER_AVATAR_CACHE_DIR = "userData"
        const val USER_AVATAR_CACHE_TIME = 600000 // 10 min

        const val SCOPE_PROFILE = "rus-login"
        const val SCOPE_USER_INFO = "r:ucet"

        /**
         * Uses "accountDatabase" as the default account manager name, so callers of this overload
         * share that account store.
         */
        fun createInstance(context: Context) = createInstance(context, "accountDatabase")

        fun createInstance(context: Context, accountManagerName: String): UserProfileProvider {
            val accountManager = SznAccountManager.getInstance(
                    context.applicationContext as Application,
                    accountManagerName,
                    VersionCompatibilityCheck.currentCheck
            )
            // The HTTP client is keyed by the account manager's instanceId, and the same client is
            // handed to both the API and the provider.
            val httpClient = HttpClient.getHttpClient(context, accountManager.instanceId)
            val userProfileApi = UserProfileAPIImpl(accountManager, httpClient)
            val userInfoStorage = ApplicationComponents.provideUserInfoStorage(context, accountManager.name)

            return UserProfileProvider(context, userProfileApi, userInfoStorage, httpClient)
        }
    }

    /**
     * Builds the path filesDir/userData/user_avatar_<userId>, creating the directory as a side
     * effect even when only a lookup is intended.
     */
    private fun avatarFileFor(user: SznUser): File {
        val userAvatarDir = File(context.filesDir, USER_AVATAR_CACHE_DIR)
        if (!userAvatarDir.exists())
            userAvatarDir.mkdirs()

        return File(userAvatarDir, "/user_avatar_${user.userId}")
    }

    fun getCachedUserAvatarFile(user: SznUser): File? {
        val userAvatarFile = avatarFileFor(user)

        // A directory at the avatar path is reported as no cached avatar, the same as a missing
        // file.
        return if (userAvatarFile.exists() && userAvatarFile.isFile) {
            userAvatarFile
        } else
            null
    }

    suspend fun getCachedUserInfo(user: SznUser): UserInfo? {
        return userInfoStorage.getUserInfo(user)
    }

    suspend fun getUserInfo(user: SznUser): UserInfo? {
        // The remote call gets a parser bound to this user and storage, so how the result is
        // cached is decided by CacheableUserInfoParser, not by this method.
        val cacheAwareUserInfoParser = CacheableUserInfoParser(user, userInfoStorage)
        return remoteUserProfileApi.getUser(user, cacheAwareUserInfoParser)
    }

    fun getUserInfoBlocking(user: SznUser): UserInfo? {
        // runBlocking blocks the calling thread until the network call finishes.
        return runBlocking {
            getUserInfo(user)
        }
    }

    suspend fun getUserProfileUrl(user: SznUser): String? {
        return remoteUserProfileApi.getUserProfileUrl(user)
    }

    fun getUserProfileUrlBlocking(user: SznUser): String? {
        return runBlocking {
            getUserProfileUrl(user)
        }
    }

    fun obtainUserAvatarUrl(user: SznUser): Flow<String> {
        return flow {
            // If either the profile URL or the avatar response is null, the flow completes without
            // emitting anything.
            val profileUrl = remoteUserProfileApi.getUserProfileUrl(user) ?: return@flow
            val avatarResponse = remoteUserProfileApi.getUserAvatar(user, profileUrl) ?: return@flow
            // The URL comes from the avatar_url response header, read before the response is
            // closed.
            val avatarUrl = avatarResponse.headers["avatar_url"]

            avatarResponse.close()

            // At most one value is emitted, and nothing at all if the header is absent.
            if (avatarUrl != null)
                emit(avatarUrl)
        }
    }

    fun obtainUserInfo(user: SznUser): Flow<UserInfo?> {
        return flow {
            // The cached value is emitted first so that collectors can render immediately while
            // the remote request runs.
            val cachedUserInfo = userInfoStorage.getUserInfo(user)
            if (cachedUserInfo != null)
                emit(cachedUserInfo)

            remoteUserProfileApi.getUser(user, object : UserInfoHandler<Unit?>() {
                override suspend fun onUserInfoReceived(userInfo: UserInfo?): Unit? {
                    userInfo ?: return null
                    // Data-class equality suppresses a second emission when the remote profile
                    // matches the cached one field by field, but storage is still rewritten.
                    if (cachedUserInfo != userInfo)
                        emit(userInfo)

                    // What gets saved is the handler's json property, not the parsed userInfo
                    // object.
                    userInfoStorage.saveUserInfo(user, json)
                    return Unit
                }

                // An invalid-access result calls clear on the storage, and the flow emits nothing
                // more.
                override suspend fun onInvalidAccess(): Unit? {
                    userInfoStorage.clear()
                    return null
                }
            })

        }
    }
}
