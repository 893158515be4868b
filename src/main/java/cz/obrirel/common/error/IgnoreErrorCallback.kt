/*
 * Shared error callback that does nothing, the default for createErrorObserver.
 */
package cz.obrirel.common.error

object IgnoreErrorCallback: (ErrorModel) -> Unit {
    override fun invoke(it: ErrorModel) {}
}
