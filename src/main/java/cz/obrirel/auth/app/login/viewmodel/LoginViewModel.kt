/*
 * Holds the parameters of one login request and exchanges an authorization code for a token
 * through ITokenProvider. The result lands in either the token or the error LiveData. The state
 * value is random for each instance, and codes whose state does not match are rejected before any
 * network call. resetLogin clears both LiveData and emits on a shared flow that the login fragment
 * collects to reload its page. Factory builds the token provider from ApplicationComponents and
 * creates the view model.
 */
package cz.obrirel.auth.app.login.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.SznAuthorizationInfo
import cz.obrirel.auth.dimodule.ApplicationComponents
import cz.obrirel.auth.token.ITokenProvider
import cz.obrirel.auth.token.ScopeCoder
import cz.obrirel.auth.token.Token
import cz.obrirel.auth.token.oauth.Code
import cz.obrirel.auth.utils.SznUtils
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class LoginViewModel(
    override val loginExtras: LoginActivityExtras,
    override val authorizationInfo: SznAuthorizationInfo,
    private val tokenProvider: ITokenProvider,
    override val instanceId: String
) : ViewModel(), ILoginViewModel {

    /**
     * Ensures only one code exchange runs at a time; each new call cancels the previous one.
     */
    private var loginJob: Job? = null
    override val error: MutableLiveData<Throwable> = MutableLiveData()

    override val token: MutableLiveData<Token> = MutableLiveData()

    private val _resetLogin = MutableSharedFlow<Unit>()
    override val resetLogin: SharedFlow<Unit> = _resetLogin.asSharedFlow()

    /**
     * Adds the fixed account scopes to the ones the app requested; scopes then adds mobileapps and
     * is what the login URL carries.
     */
    override val appScopes = ScopeCoder.mergeScopes(loginExtras.scopes, "r:ucet,rus-login")
    override val scopes = ScopeCoder.mergeScopes(appScopes, "mobileapps")
    // Unpredictable value, checked against the state returned with the code
    override val state: String = SznUtils.strToMD5(UUID.randomUUID().toString())

    /**
     * Read from authorizationInfo on every access.
     */
    override val clientId: String get() = authorizationInfo.clientId

    override fun dispatchError(e: Exception) {
        error.value = e
    }

    override fun loadTokenForCode(code: Code) {
        // Cancelling before clearing the LiveData stops an older exchange from writing its result
        // after this new request.
        loginJob?.cancel()
        loginJob = null
        token.value = null
        error.value = null
        // A mismatched state ends the call with an error and no token request.
        if (code.state != state) {
            error.value = Exception("State in code is different from request state")
            return
        }
        loginJob = viewModelScope.launch {
            try {
                // viewModelScope runs on the main dispatcher, so the LiveData values can be set
                // directly here.
                token.value = tokenProvider.obtainToken(code.code, clientId, authorizationInfo.sznOauthRedirect)
            } catch (e: CancellationException) {
                // Rethrown so that a cancelled exchange is not reported as a login error.
                throw e
            } catch (e: Exception) {
                error.value = e
            }
        }
    }

    override fun resetLogin() {
        token.value = null
        error.value = null
        // emit is a suspending call, so it runs in a coroutine; the flow has no replay, so with no
        // collector the reset is dropped.
        viewModelScope.launch {
            _resetLogin.emit(Unit)
        }
    }

    class Factory(
        private val context: Context,
        private val instanceId: String,
        private val loginExtras: LoginActivityExtras,
        private val authorizationInfo: SznAuthorizationInfo
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always returns a LoginViewModel cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A new token provider is built on every create call.
            val tokenProvider = ApplicationComponents.provideTokenProvider(
                context,
                instanceId,
                authorizationInfo
            )

            return LoginViewModel(
                loginExtras = loginExtras,
                authorizationInfo = authorizationInfo,
                tokenProvider = tokenProvider,
                instanceId = instanceId
            ) as T
        }
    }
}
