/*
 * Stays registered on the LiveData, so each new value reports or resolves the model's error in
 * turn through the handler's error manager.
 */
package cz.obrirel.common.error

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observer that keeps the error of [model] in step with [data]: any value but false reports the
 * error to the handler's error manager, false resolves the error of the model's tab. Unlike
 * ErrorObserverOnce it stays attached.
 */
class ErrorObserver(val data: LiveData<Any>, val model: ErrorModel, val handler: IErrorHandler) : Observer<Any> {

    override fun onChanged(value: Any) {
        // Only Boolean false resolves; any other value, including true, 0 or a string, reports the
        // error.
        if (value != false) {
            handler.errorManager.onError(model)
        } else {
            handler.errorManager.resolveError(model.tab)
        }
    }
}
