/*
 * Reads GraphQL-shaped JSON replies on top of the authenticated request base. handleResponse first
 * parses each entry of "errors" into a GraphqlErrorModel and dispatches it by status to a weakly
 * held GraphQL listener. It then passes a non-empty "data" object to the subclass's onData. Any
 * non-2xx error clears shouldReportTime, so the request time is not reported.
 */
package cz.obrirel.common.request

import android.content.Context
import cz.obrirel.common.error.GraphqlErrorModel
import cz.obrirel.common.error.IGraphQLErrorListener
import cz.obrirel.common.error.IUniversalErrorListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.json.JSONException
import org.json.JSONObject

abstract class GraphQLBaseRequest<T>(context: Context): BaseAuthRequest<T>(context) {

    open fun handleGraphQLError(errorModel: GraphqlErrorModel) {
        // An error without a statusCode in extensions defaults to 200 in parseError and is
        // therefore ignored.
        when (errorModel.status) {
            in 200..299 -> {}
            404 -> {
                shouldReportTime = false
                graphQLErrorHandlerRef.get()?.notFoundError(errorModel.message)
            }
            else -> {
                shouldReportTime = false
                graphQLErrorHandlerRef.get()?.generalError(errorModel.message, errorModel.status)
            }
        }
    }

    @Throws(JSONException::class)
    override fun handleResponse(response: JSONObject?): Flow<T> {
        // Errors are handled before data, so one reply can trigger listener callbacks and still
        // return data; array entries that are not objects are skipped.
        response?.optJSONArray("errors")?.let { errors ->
            (0 until errors.length()).mapNotNull { errors.optJSONObject(it) }
        }?.forEach { error ->
            handleGraphQLError(parseError(error))
        }
        // A missing or empty "data" object gives an empty flow.
        response?.optJSONObject("data")?.takeIf { it.length() > 0 }?.let {
            return onData(it)
        }
        return emptyFlow()
    }

    abstract fun onData(data: JSONObject): Flow<T>

    @Throws(JSONException::class)
    open fun parseError(error: JSONObject): GraphqlErrorModel {
        val message = error.optString("message")
        // An object value comes back as its JSON text and is parsed again below; a non-object
        // value makes JSONObject throw, which the String overload reports as networkError.
        val extensions = error.optString("extensions")
        // A missing "extensions" field yields an empty string, which is read as an empty object.
        val extensionsObject = if (extensions.isEmpty()) JSONObject() else JSONObject(extensions)
        val statusCode = extensionsObject.optInt("statusCode", 200)
        val category = extensionsObject.optString("category")
        val errorId = extensionsObject.optString("errorId")
        val stack = extensionsObject.optString("stack")
        val entityId = extensionsObject.optInt("entityId", -1)
        return GraphqlErrorModel(message, statusCode, category, errorId, stack, entityId)
    }

    var graphQLErrorHandlerRef = WeakReference<IGraphQLErrorListener?>(null)
    var graphQLErrorHandler: IGraphQLErrorListener?
        get() = graphQLErrorHandlerRef.get()
        set(cb) {
            graphQLErrorHandlerRef = WeakReference(cb)
        }
    /**
     * The same listener also receives GraphQL errors.
     */
    public override fun setUniversalErrorHandler(cb: IUniversalErrorListener) {
        super.setUniversalErrorHandler(cb)
        graphQLErrorHandlerRef = WeakReference(cb)
    }
}
