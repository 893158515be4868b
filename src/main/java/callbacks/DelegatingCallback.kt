/*
 * Each invoke calls callback exactly once, with no check or change in between.
 */
package callbacks

/**
 * A callback that hands its call on to [callback] (kind 11: the onboarding's close button).
 */
class DelegatingCallback(private val kind: Int, private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
