package auth.login

import cz.obrirel.auth.app.login.viewmodel.LoginViewModel
import cz.obrirel.auth.token.oauth.Code
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Exchanges the authorization code for a token on the IO dispatcher and publishes the token or the error. */
internal class FetchTokenLambda(
    private val model: LoginViewModel,
    private val code: Code
) {
    operator suspend fun invoke() {
        try {
            // Only the token request runs on IO; the LiveData-style values are assigned back on
            // the caller's context.
            model.token.value = withContext(Dispatchers.IO) {
                model.tokenProvider.obtainToken(
                    code.code,
                    model.authorizationInfo.clientId,
                    model.authorizationInfo.sznOauthRedirect
                )
            }
        } catch (e: Exception) {
            // The token is cleared before the error is published, so observers never see a stale
            // token alongside a new error.
            model.token.value = null
            model.error.value = e
        }
    }
}
