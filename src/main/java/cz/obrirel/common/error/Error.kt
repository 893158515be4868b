/*
 * Turns the HTTP and network failures of a request into error reports through the inherited
 * notifyManager, with the fixed severity and warning text and GENERAL or NETWORK as the type. The
 * error handler and request are held through weak references, so this object does not keep them
 * alive.
 */
package cz.obrirel.common.error

import androidx.lifecycle.LiveData
import cz.obrirel.common.R
import cz.obrirel.common.request.BaseRequest
import java.lang.ref.WeakReference

open class Error(ctx: IErrorHandler,
            request: BaseRequest<*>,
            val severity: Int = ErrorModel.ERROR_SCREEN,
            override val warningText: Int = R.string.error_warning_default,
            override val errCallback: ((ErrorModel) -> Unit) = {},
            override val retryAction: () -> Unit,
            override val homeTabOverride: Int? = null,
            override val showErrorObservable: LiveData<Boolean>? = null
) : IHttpErrorListener, INetworkErrorListener, IError {

  private val errorHandlerRef = WeakReference(ctx)
  private val requestRef = WeakReference(request)

  override val errorHandler: WeakReference<IErrorHandler>
    get() = errorHandlerRef

  fun getRequest(): WeakReference<BaseRequest<*>> {
    return requestRef
  }

  // The message and status are ignored, so every HTTP failure is reported the same way.
  override fun httpError(message: String, status: Int) {
    notifyManager(severity, warningText, ErrorModel.GENERAL)
  }

  override fun networkError() {
    notifyManager(severity, warningText, ErrorModel.NETWORK)
  }

}
