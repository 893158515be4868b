/*
 * Extends Error so it can also take GraphQL failure callbacks. Both callbacks ignore their message
 * and status. Each reports to the manager with the inherited severity and warning text and reason
 * 1.
 */
package cz.obrirel.common.error

import androidx.lifecycle.LiveData
import cz.obrirel.common.R
import cz.obrirel.common.request.BaseRequest

class GraphQLError(
        ctx: IErrorHandler,
        req: BaseRequest<*>,
        severity: Int = 2,
        warningText: Int = R.string.error_warning_default,
        errCallback: (ErrorModel) -> Unit = {},
        retryAction: () -> Unit,
        homeTabOverride: Int? = null,
        showErrorObservable: LiveData<Boolean>? = null
): Error(ctx, req, severity, warningText, errCallback, retryAction, homeTabOverride, showErrorObservable), IGraphQLErrorListener {
    override fun generalError(message: String, status: Int) {
        // Both GraphQL callbacks pass the same reason, 1, so the manager cannot tell a general
        // error from a not-found one.
        notifyManager(severity, warningText, 1)
    }

    override fun notFoundError(message: String) {
        notifyManager(severity, warningText, 1)
    }
}
