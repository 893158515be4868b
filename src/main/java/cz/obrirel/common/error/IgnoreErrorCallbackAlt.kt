/*
 * A second error callback that does nothing, the default for observeForError.
 */
package cz.obrirel.common.error

object IgnoreErrorCallbackAlt: (ErrorModel) -> Unit {
    override fun invoke(it: ErrorModel) {}
}
