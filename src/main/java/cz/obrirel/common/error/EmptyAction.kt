/*
 * A shared action that does nothing, used as IErrorFactory's default dialog action.
 */
package cz.obrirel.common.error

object EmptyAction: () -> Unit {
    override fun invoke() {}
}
