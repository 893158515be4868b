/*
 * Makes threads that all carry one name and the configured daemon flag; daemon threads don't keep
 * the JVM running.
 */
package util.threads

import java.util.concurrent.ThreadFactory

class NamedDaemonThreadFactory(
    @JvmField val name: String,
    @JvmField val daemon: Boolean,
) : ThreadFactory {
    override fun newThread(runnable: Runnable?): Thread =
        Thread(runnable, name).apply { isDaemon = daemon }
}
