/*
 * A shared do-nothing callback for places that require a no-argument function.
 */
package app.onboarding.compose

private object EmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
