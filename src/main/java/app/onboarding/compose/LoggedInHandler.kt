/*
 * Wraps an OnBoardingFragment as a function value that passes each successful login result to its
 * onLoggedIn.
 */
package app.onboarding.compose

import cz.obrirel.auth.LoginActivityResult
import cz.obrirel.auth.app.onboarding.OnBoardingFragment

private class LoggedInHandler(
    val fragment: OnBoardingFragment
) : (LoginActivityResult.LoggedIn) -> Unit {
    override fun invoke(result: LoginActivityResult.LoggedIn) {
        fragment.onLoggedIn(result)
    }
}
