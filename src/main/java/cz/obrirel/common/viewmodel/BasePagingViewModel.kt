package cz.obrirel.common.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cz.obrirel.common.R
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.error.IErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

abstract class BasePagingViewModel<T>(app: Application, var tabPosition: Int) : BaseViewmodel(app), Observer<Boolean>, IPagingViewModel {
    /**
     * Trigger handling data when they are delivered.
     */
    abstract fun onResult(value: List<T>)

    /**
     * Held weakly, so the view model does not keep the error handler alive.
     */
    var listener: WeakReference<IErrorHandler>? = null
    var error: MutableLiveData<ErrorModel> = MutableLiveData()
    var lock: Boolean = false
    var didLoadNext: Boolean = false

    open var baseErrorSeverity: Int = 2
    open var secondaryErrorSeverity: Int = 1

    fun setErrorHandlingListener(listener: IErrorHandler) {
        this.listener = WeakReference(listener)
    }

    open suspend fun additionalDataWork(value: List<T>) {}

    /**
     * Override with creation of a new request
     */
    abstract fun initRequest()

    /**
     * Override with updating created request
     */
    abstract fun updateRequest()

    abstract suspend fun callRequest(): Flow<T>?

    open suspend fun collectResult(resultFlow: Flow<T>, resultData: MutableList<T>) {
        resultFlow.collect {
            resultData.add(it)
        }
    }

    /**
     * If lifecycle is created properly this method should observe created request
     */
    abstract fun observeRequestForError(
        severity: Int = 2,
        warningText: Int = R.string.error_warning_default,
        errCallback: (ErrorModel) -> Unit = {},
        retryAction: () -> Unit,
        homeTabOverride: Int? = null,
        showErrorObservable: LiveData<Boolean>? = null
    )

    /**
     * Override this method if you need to make special changes when unlocking a request
     */
    open fun onFetchUnlock() {
        lock = false
    }

    open fun fetch(listener: IErrorHandler, forceOffline: Boolean = false) {
        fetch(listener, tabPosition, forceOffline)
    }

    open fun fetch(listener: IErrorHandler, tabPosition: Int, forceOffline: Boolean = false) {
        this.listener = WeakReference(listener)
        // While lock is true, later fetch calls return here and do nothing, so only one request
        // runs at a time.
        if (!lock) {
            lock = true
            // This runs before initRequest, so on the first fetch there is no request yet and
            // nothing gets updated.
            updateRequest()
            initRequest()

            /* Reset error before sending new request */
            if (error.value != null) error.postValue(null)

           //Warn paging viewmodel about normal or paging error
            if (!didLoadNext) {
                // Calls made after onLoadNext report errors with secondaryErrorSeverity instead of
                // baseErrorSeverity.
                observeRequestForError(baseErrorSeverity, R.string.error_warning_default, {
                    onFetchUnlock()
                    // On error the fetch is retried once with forceOffline set, and that second
                    // call does not retry again.
                    if (!forceOffline) fetch(listener, tabPosition, true)
                }, {
                    fetch(listener, tabPosition)
                }, tabPosition)
            } else {
                observeRequestForError(secondaryErrorSeverity, R.string.error_warning_default, {
                    onFetchUnlock()
                    if (!forceOffline) fetch(listener, tabPosition, true)
                }, {
                    fetch(listener, tabPosition)
                }, tabPosition)
            }

            // The request runs on Dispatchers.Default; additionalDataWork (which does not run on
            // the main thread) prepares what the page needs before onResult, which sets LiveData
            // and the adapters on the main thread, shows it.
            launch {
                val list: MutableList<T> = mutableListOf()
                // A null flow still reaches onResult, with an empty list.
                callRequest()?.apply {
                   collectResult(this, list)
                }
                additionalDataWork(list)
                withContext(Dispatchers.Main) { onResult(list) }
                // The lock is only released after additionalDataWork returns.
                onFetchUnlock()
            }
        }
    }

    override fun onChanged(t: Boolean) {
        // The observed Boolean sets lock directly, so an observed true blocks fetch until false
        // arrives.
        lock = t
    }

}
