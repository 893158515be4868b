/*
 * Pairs the current connection type with the network operator identifier.
 */
package cz.obrirel.stats.connectivity

data class ConnectionInfo(
        val connectionType: Connectivity.ConnectionType,
        val operatorId: String
)
