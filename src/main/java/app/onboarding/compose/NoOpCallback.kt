/*
 * A no-op callback object, used where a no-argument function is required.
 */
package app.onboarding.compose

private object NoOpCallback : () -> Unit {
    override fun invoke() {
    }
}
