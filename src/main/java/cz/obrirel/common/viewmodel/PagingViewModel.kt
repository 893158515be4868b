/*
 * Paging view model backed by one BaseRequest that initRequest creates only when none exists.
 * callRequest runs that request, and error observation goes through the weakly held listener.
 * onLoadNext sets didLoadNext, so later fetches use the secondary severity, and it fetches again
 * only when the request is an IPagingRequest that has a next page.
 */
package cz.obrirel.common.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.request.IPagingRequest
import kotlinx.coroutines.flow.Flow

abstract class PagingViewModel<T>(app: Application, tabPosition: Int) : BasePagingViewModel<T>(app, tabPosition) {

    var request: BaseRequest<T>? = null

    override fun updateRequest() {
        // fetch calls this before initRequest, so on the first fetch the request is still null and
        // the hook is skipped.
        request?.apply { updateRequest(this) }
    }

    open fun updateRequest(request: BaseRequest<T>) {}

    abstract fun createRequest(): BaseRequest<T>?

    override suspend fun callRequest(): Flow<T>? = request?.call()

    override fun initRequest() {
        if (request == null) {
            request = createRequest()
        }
    }

    override fun observeRequestForError(
        severity: Int,
        warningText: Int,
        errCallback: (ErrorModel) -> Unit,
        retryAction: () -> Unit,
        homeTabOverride: Int?,
        showErrorObservable: LiveData<Boolean>?
    ) {
        request?.let {
            listener?.get()?.observeForError(it, severity, warningText, errCallback, retryAction, homeTabOverride, showErrorObservable)
        }
    }

    override fun onLoadNext() {
        (request as? IPagingRequest)?.let {
            didLoadNext = true
            if (it.hasNext) {
                // If the listener was never set or has been collected, no next page is fetched.
                listener?.get()?.let { l ->
                    fetch(l, false)
                }
            }
        }
    }


}
