/*
 * A singleton error handler that drops every Throwable it receives.
 */
package app.onboarding.compose

private object IgnoreErrorAction : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }
}
