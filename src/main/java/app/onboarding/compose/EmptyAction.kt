/*
 * A singleton no-argument function that does nothing when invoked.
 */
package app.onboarding.compose

private object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
