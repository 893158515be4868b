/*
 * Hands the model to the handler's error manager the first time the observed LiveData emits true,
 * then removes itself.
 */
package cz.obrirel.common.error

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observers which calls error manager only once.
 */
class ErrorObserverOnce(val data: LiveData<Boolean>, val model: ErrorModel, val handler: IErrorHandler): Observer<Boolean> {
    override fun onChanged(t: Boolean) {
        // A false value is skipped and the observer stays attached, so a later true can still
        // report.
        if (t) {
            handler.errorManager.onError(model)
            data.removeObserver(this)
        }
    }
}
