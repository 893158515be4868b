/*
 * Function object that supplies System.currentTimeMillis() each time it is invoked.
 */
package app.lifecycle

object TimeMillisSupplier : () -> Long {
    override fun invoke() = System.currentTimeMillis()
}
