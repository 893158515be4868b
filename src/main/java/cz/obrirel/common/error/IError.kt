/*
 * Shared reporting logic for errors. notifyManager builds an ErrorModel from the tab, severity,
 * text, reason and retry action, then hands it to the handler's error manager. It does this either
 * at once or, when a show observable is set, once that LiveData emits true.
 */
package cz.obrirel.common.error

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import java.lang.ref.WeakReference

interface IError {
    val errCallback: (ErrorModel) -> Unit
    val errorHandler: WeakReference<IErrorHandler>
    val retryAction: () -> Unit
    val homeTabOverride: Int?
    val warningText: Int
    val showErrorObservable: LiveData<Boolean>?

    fun notifyManager(severity: Int, text: Int, reason: Int) {
        // The handler is held weakly. If it has been collected, nothing is reported and
        // errCallback is not called either.
        errorHandler.get()?.let { eh ->
            ErrorModel(homeTabOverride
                    ?: eh.homeTab, severity, text, reason, retryAction
            ).also { model ->
                val observable = showErrorObservable
                // Deferred delivery needs both an observable and a lifecycle owner. Without
                // either, the error goes to the manager immediately.
                if (observable != null && eh.errorLifecycleOwner != null) {
                    // Deliver the error only once the observable reports it may be shown
                    Handler(Looper.getMainLooper()).post {
                        // The owner is read again inside the post because it may have changed or
                        // been cleared before the post runs.
                        eh.errorLifecycleOwner?.let { owner ->
                            observable.observe(owner, ErrorObserverOnce(observable, model, eh))
                        }
                    }
                } else {
                    eh.errorManager.onError(model)
                }
                // errCallback runs right away, even when showing the error is deferred.
                errCallback(model)
            }
        }
    }
}
