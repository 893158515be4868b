/*
 * Builds error dialog or screen views for an ErrorModel, each with an action.
 */
package cz.obrirel.common.error

import android.view.ViewGroup

interface IErrorFactory {
    fun createDialog(viewGroup: ViewGroup?, error: ErrorModel, action: () -> Unit = EmptyAction): ViewGroup?
    fun createScreen(viewGroup: ViewGroup?, error: ErrorModel, action: () -> Unit): ViewGroup?
}
