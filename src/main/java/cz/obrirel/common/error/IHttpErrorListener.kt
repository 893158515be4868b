/*
 * Callback for an HTTP failure, given its message and status code.
 */
package cz.obrirel.common.error

interface IHttpErrorListener {
    fun httpError(message: String, status: Int)
}
