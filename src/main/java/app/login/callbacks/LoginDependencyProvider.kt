/*
 * Supplier with two modes: mode 0 builds an OAuthUrlBuilder for the view model's authorization
 * environment, and any other mode asks the fragment's components for the login view model.
 */
package app.login.callbacks

import cz.obrirel.auth.app.login.LoginFragment
import cz.obrirel.auth.token.oauth.OAuthUrlBuilder

class LoginDependencyProvider(val fragment: LoginFragment, val mode: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                return OAuthUrlBuilder(fragment.viewModel.authorizationInfo.environment)
            }
            else -> {
                return fragment.components.provideLoginViewModel(fragment.requireContext())
            }
        }
    }
}
