/*
 * Signals a login reset by emitting Unit on the model's resetLoginFlow.
 */
package auth.login

import cz.obrirel.auth.app.login.viewmodel.LoginViewModel

internal class NotifyLoginChangedLambda(private val model: LoginViewModel) {
    operator suspend fun invoke() {
        model.resetLoginFlow.emit(Unit)
    }
}
