/*
 * Default GraphQL wiring for an error handler. Each call creates a GraphQLError and records it in
 * errors.
 */
package cz.obrirel.common.error

import androidx.lifecycle.LiveData
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.request.GraphQLBaseRequest

interface IGraphQLErrorHandler: IErrorHandler {
    /**
     * The error is created and recorded but not attached to the request, so the caller must wire
     * it. homeTabOverride and showErrorObservable are left null, so errors go to the handler's
     * home tab immediately.
     */
    override fun createErrorObserver(req: BaseRequest<*>, severity: Int, warningText: Int, errCallback: (ErrorModel) -> Unit, retryAction: () -> Unit): GraphQLError {
        return GraphQLError(this, req, severity, warningText, errCallback, retryAction).also {
            errors.add(it)
        }
    }

    override fun observeForError(
            req: BaseRequest<*>,
            severity: Int,
            warningText: Int,
            errCallback: (ErrorModel) -> Unit,
            retryAction: () -> Unit,
            homeTabOverride: Int?,
            showErrorObservable: LiveData<Boolean>?) {

        GraphQLError(this,
                req,
                severity,
                warningText,
                errCallback,
                retryAction,
                homeTabOverride,
                showErrorObservable).also {
            errors.add(it)
            // One object receives the request's HTTP, network and GraphQL failures. The cast below
            // throws ClassCastException if req is not a GraphQLBaseRequest.
            req.httpErrorHandler = it
            req.networkErrorHandler = it

            (req as GraphQLBaseRequest<*>).graphQLErrorHandler = it
        }
    }
}
