/*
 * Callbacks for GraphQL failures: a general error with status, or not found.
 */
package cz.obrirel.common.error

interface IGraphQLErrorListener {
    fun generalError(message: String, status: Int)
    fun notFoundError(message: String)
}
