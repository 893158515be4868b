/*
 * Callback for a network failure, which carries no message or status.
 */
package cz.obrirel.common.error

interface INetworkErrorListener {
    fun networkError()
}
