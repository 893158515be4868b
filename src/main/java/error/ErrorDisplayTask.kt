/*
 * Runnable that shows an error for one tab as either a full screen or a dialog, depending on its
 * integer mode. In both cases it asks the factory for a view inside the container that the
 * callbacks supply. It attaches an ErrorRetryAction with the same mode, saves the result per tab
 * in the ErrorManager, and posts an InterfaceDataGetterTask onto that view.
 */
package error

import android.view.View
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.ErrorModel

/**
 * Shows the error screen (mode 0) or the error dialog (any other mode) for the tab of [errorModel].
 */
internal class ErrorDisplayTask(
    private val mode: Int,
    private val errorManager: ErrorManager,
    private val errorModel: ErrorModel,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val dialogContainer = errorManager.dialogContainers[errorModel.tab]
                dialogContainer?.visibility = View.GONE
                val screen = errorManager.errorFactoryRef.get()?.createScreen(
                    errorManager.errorCallbacksRef.get()?.getErrorScreenContainer(errorModel.tab),
                    errorModel,
                    ErrorRetryAction(0, errorManager, errorModel)
                )
                screen?.post(InterfaceDataGetterTask(screen, 0))
                // The result is stored even when it is null, which overwrites any screen already
                // saved for this tab.
                errorManager.screenContainers[errorModel.tab] = screen
                errorManager.errorCallbacksRef.get()?.onErrorScreenShow()
            }
            else -> {
                val dialog = errorManager.errorFactoryRef.get()?.createDialog(
                    errorManager.errorCallbacksRef.get()?.getErrorDialogContainer(errorModel.tab),
                    errorModel,
                    ErrorRetryAction(1, errorManager, errorModel)
                )
                errorManager.dialogContainers[errorModel.tab] = dialog
                dialog?.post(InterfaceDataGetterTask(dialog, 1))
            }
        }
    }
}
