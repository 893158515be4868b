/*
 * Defines what the login screen reads and calls: request values for the authorization URL,
 * LiveData carrying the token or the error, and a flow that asks for the login page to be
 * reloaded.
 */
package cz.obrirel.auth.app.login.viewmodel

import androidx.lifecycle.LiveData
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.SznAuthorizationInfo
import cz.obrirel.auth.token.Token
import cz.obrirel.auth.token.oauth.Code
import kotlinx.coroutines.flow.Flow

interface ILoginViewModel {

    val loginExtras: LoginActivityExtras

    val authorizationInfo: SznAuthorizationInfo

    val instanceId: String

    val appScopes: String

    val scopes: String

    val clientId: String

    val state: String

    val error: LiveData<Throwable>

    val resetLogin: Flow<Unit>

    val token: LiveData<Token>

    fun dispatchError(e: Exception)

    fun loadTokenForCode(code: Code)

    fun resetLogin()
}
