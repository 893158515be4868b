/*
 * A singleton user callback that ignores the SznUser passed to it.
 */
package app.onboarding.compose

import cz.obrirel.auth.SznUser

private object IgnoreUserAction : (SznUser) -> Unit {
    override fun invoke(user: SznUser) {
    }
}
