package cz.obrirel.stats.wastatsclient

/**
 * WAStatsClient configuration params
 *
 * @param appName Application name
 * @param host Hits' destination
 * @param connectionTimeout Connection timeout
 * @param readTimeout Read timeout
 * @param attempts Number of sending attempts
 * @param keepAlive Keep-alive flag
 * @param userAgent User agent
 * @param logConnectivity Connectivity logging flag
 * @param fake Fake mode flag
 * @param debug Debug flag
 */
@Suppress("SpellCheckingInspection")
class WAConfig(
    val appName: String,
    val host: Host = Host.Prod(),
    val connectionTimeout: Int = 3000,
    val readTimeout: Int = 3000,
    val attempts: Int = 1,
    val keepAlive: Boolean = false,
    val userAgent: String = "",
    val logConnectivity: Boolean = false,
    val fake: Boolean = false,
    val debug: Boolean = false
) {
    internal companion object {
        /**
         * Fifteen seconds, written in milliseconds.
         */
        const val SEND_TIMEOUT_MS = 1000 * 15L
        /**
         * Five minutes in milliseconds: 1000 * 60 * 5 = 300000.
         */
        const val SEND_EXPIRATION = 1000 * 60 * 5L
        /**
         * Ten thousand entries.
         */
        const val CACHE_MAX_SIZE = 10000L
        /**
         * One hundred actions.
         */
        const val SEND_ACTIONS_LIMIT = 100
    }
}
