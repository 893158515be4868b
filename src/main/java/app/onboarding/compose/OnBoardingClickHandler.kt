/*
 * Sends a click to one of four fragment handlers chosen by kind: 0 login, 1 other account, 2 login
 * cancel, and any other value close.
 */
package app.onboarding.compose

import cz.obrirel.auth.app.onboarding.OnBoardingFragment

private class OnBoardingClickHandler(
    val fragment: OnBoardingFragment,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> fragment.onLoginClick()
            1 -> fragment.onOtherAccountClick()
            2 -> fragment.onLoginCancel()
            else -> fragment.onCloseClick()
        }
    }
}
