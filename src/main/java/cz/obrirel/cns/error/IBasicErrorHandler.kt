/*
 * Builds Error objects for a request and registers each one in the handler's errors collection,
 * passing the handler itself as the Error context. createErrorObserver hands the new Error back to
 * its caller, while observeForError returns nothing and attaches the Error to the request instead.
 */
package cz.obrirel.cns.error

import androidx.lifecycle.LiveData

import cz.obrirel.common.error.Error
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.request.BaseRequest

interface IBasicErrorHandler : IErrorHandler {

    /* Error Handling */
    override fun createErrorObserver(
        req: BaseRequest<*>, severity: Int, warningText: Int,
        errCallback: (error: ErrorModel) -> Unit,
        retryAction: () -> Unit
    ): Error {
        return Error(
            ctx = this,
            request = req,
            severity,
            warningText,
            errCallback = errCallback,
            retryAction = retryAction

        ).also { error ->
            errors.add(error)
        }

    }


    override fun observeForError ( req: BaseRequest<*>,
                               severity: Int,
                               warningText: Int,
                               errCallback: (error: ErrorModel) -> Unit,
                               retryAction: () -> Unit,
                               homeTabOverride: Int?,
                               showErrorObservable: LiveData<Boolean>?) {

        Error(
            ctx = this,
            request = req,
            severity,
            warningText,
            errCallback,
            retryAction,
            homeTabOverride,
            showErrorObservable).let { error ->
                errors.add(error)
                // The same Error is installed as both the HTTP and the network handler, so either
                // kind of failure on this request reaches it. Without these two assignments the
                // Error would only sit in errors.
                req.httpErrorHandler = error
                req.networkErrorHandler = error
            }
        }
}
