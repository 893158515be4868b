/*
 * Function object that returns the current wall-clock time in milliseconds since the epoch.
 */
package app.lifecycle

object TimeMillisProvider : () -> Long {
    override fun invoke() = System.currentTimeMillis()
}
