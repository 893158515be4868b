/*
 * Combines the HTTP, network and GraphQL listeners and routes every callback to onAnyError by
 * default. Implementers override onAnyError for shared handling, or a single callback for specific
 * handling.
 */
package cz.obrirel.common.error

interface IUniversalErrorListener: IHttpErrorListener, INetworkErrorListener, IGraphQLErrorListener {

    /**
     * Called by every default error callback of this listener.
     */
    fun onAnyError() { }

    override fun httpError(message: String, status: Int) { onAnyError() }
    override fun networkError() { onAnyError() }
    override fun generalError(message: String, status: Int) { onAnyError() }
    override fun notFoundError(message: String) { onAnyError() }
}
