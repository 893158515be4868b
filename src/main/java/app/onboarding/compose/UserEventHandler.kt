/*
 * One handler for three fragment events, chosen by kind: 0 casts the value to Throwable for
 * onLoginError, 1 casts it to SznUser for selection, and any other value treats it as a removed
 * SznUser.
 */
package app.onboarding.compose

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.onboarding.OnBoardingFragment

private class UserEventHandler(
    val fragment: OnBoardingFragment,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> fragment.onLoginError(value as Throwable)
            1 -> fragment.onUserSelected(value as SznUser)
            else -> fragment.onUserRemoved(value as SznUser)
        }
    }
}
