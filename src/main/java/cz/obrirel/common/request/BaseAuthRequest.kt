/*
 * Request base that picks an OkHttp client for each call. It returns an authorized client with an
 * account interceptor when a default account exists and holds the configured scopes. Otherwise it
 * returns the plain client from BaseRequest. Shared state lives in the companion: the required
 * scope, a cached user profile, a cached authorization flag, and authorized clients keyed by
 * requestClient. call rejects a missing scope before delegating, and getClient goes through
 * getAuthorizedClient, which resets the caches when switching to a dev backend or when the user
 * changes.
 */
package cz.obrirel.common.request

import android.app.Application
import android.content.Context
import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznAuthMethod
import cz.obrirel.auth.SznAuthorizationInterceptor
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.token.ScopeCoder
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import okhttp3.OkHttpClient

abstract class BaseAuthRequest<T>(context: Context) : BaseRequest<T>() {

    /**
     * Held weakly. Once the context is gone, getAuthorizedClient falls back to the non-auth
     * client.
     */
    private val contextRef = WeakReference(context)
    val context: Context? get() = contextRef.get()

    /**
     * Set to true after the dev-backend reset, so the reset happens once per request instance.
     */
    var isDev = false

    override suspend fun call(): Flow<T> {
        if (scope.isNullOrEmpty()) throw RuntimeException("Musis nastavit scope pro auth request")
        return super.call()
    }

    override suspend fun getClient(): OkHttpClient = getAuthorizedClient(this)

    /**
     * Skips the auth override to reach BaseRequest's client, which also serves as the base for
     * authorized clients.
     */
    suspend fun getNonAuthClient(): OkHttpClient = super.getClient()

    open suspend fun getUser(): SznUser? = findDefaultAccount(this)

    open suspend fun isUserAuthorizedInLib(user: SznUser): Boolean =
        isUserAuthorizedWithScopes(this, user)

    companion object {

        // Records which user the cached authorized clients belong to.
        private var userProfile: SznUserProfile? = null
        var scope: String? = null
        val AUTH_METHOD = SznAuthMethod.DsCookie
        // Null means not yet checked for the current user. The check only ever stores true, so a
        // failed check runs again on the next call.
        var fullAuth: Boolean? = null

        // Forces authorized clients and the profile to be rebuilt on the next call.
        fun destroyAuthClient() {
            authClients.clear()
            userProfile = null
        }

        private suspend fun getAuthorizedClient(request: BaseAuthRequest<*>): OkHttpClient {
            var backend = BaseRequest.backend
            // Moving to a dev backend clears the auth caches and replaces the default client
            // stored under its key.
            if (backend?.contains("dev.dszn.cz") == true && !request.isDev) {
                destroyAuthClient()
                BaseRequest.clients["BaseRequest_defaultClient"] = BaseRequest.createNewClient()
                request.isDev = true
            }

            val context = request.context
                ?: return request.getNonAuthClient()
            val user = request.getUser()
            user?.also {
                // A different user id invalidates clients and the auth flag, then loads a fresh
                // profile from preferences.
                if (userProfile?.getUserId() != it.userId) {
                    destroyAuthClient()
                    fullAuth = null
                    userProfile = SznUserProfile(it).apply { fillFromPrefs(context) }
                }
            }

            // check user authorized in current library session
            val authorizedInLib = fullAuth
            // Example: with fullAuth null and a user present, the library check runs. True is
            // cached, while false leaves fullAuth null.
            val isUserAuthorizedInLib = if (user == null || authorizedInLib != null) {
                authorizedInLib ?: false
            } else {
                request.isUserAuthorizedInLib(user).also { authorized ->
                    if (authorized) {
                        fullAuth = true
                    }
                }
            }

            // Without an authorized user, cached authorized clients are cleared and the plain
            // client is used.
            if (user == null || !isUserAuthorizedInLib) {
                destroyAuthClient()
                return request.getNonAuthClient()
            }

            // check if we already have created a client
            authClients[request.requestClient]?.also { return it }

            val manager = SznAccountManager.getInstance(
                context.applicationContext as Application,
                CheckedVersions(VersionCompatibilityCheck.V917)
            )

            val interceptor = SznAuthorizationInterceptor(
                manager,
                user,
                scope!!,
                AUTH_METHOD,
                true
            )

            // Built from the plain client, so it keeps that client's settings and only adds the
            // interceptor.
            val client = request.getNonAuthClient().newBuilder()
                .addInterceptor(interceptor)
                .build()
                .also { authClients[request.requestClient] = it }
            return client
        }

        private suspend fun findDefaultAccount(request: BaseAuthRequest<*>): SznUser? {
            val provider = SznUserProvider.getInstance(
                request.contextRef.get()!!.applicationContext as Application
            )

            // When account selection is required, no user is returned, and requests go out without
            // authorization.
            if (provider.manager.isAccountSelectionRequired()) return null

            return provider.getDefaultAccount()
        }

        private suspend fun isUserAuthorizedWithScopes(
            request: BaseAuthRequest<*>,
            user: SznUser
        ): Boolean {
            val manager = SznUserProvider.getInstance(
                request.contextRef.get()!!.applicationContext as Application
            ).manager
            // A missing scope counts as unauthorized. Any exception from the manager also yields
            // false.
            val scopes = scope ?: return false
            return try {
                // Needs both an authorized account and granted scopes that contain the requested
                // ones.
                manager.isAccountAuthorized(user) &&
                        ScopeCoder.containsScopes(manager.getScopes(user), scopes)
            } catch (e: Exception) {
                false
            }
        }

        // Shared by all request instances and keyed by each request's requestClient.
        val authClients = HashMap<String, OkHttpClient>()
    }
}
