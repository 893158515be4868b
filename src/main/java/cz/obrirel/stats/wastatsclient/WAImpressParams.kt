/*
 * Holds the view and url of an impression with a random UUID id, and keeps one process-wide
 * current instance. getNew creates and publishes an instance, current reads it and clear resets
 * it, all under a lock on the class object.
 */
package cz.obrirel.stats.wastatsclient

import cz.obrirel.stats.utils.UUIDGenerator

internal class WAImpressParams(
        val view: String,
        val url: String?
) {
    companion object {
        private var currentParams: WAImpressParams? = null

        val current: WAImpressParams?
            get() = synchronized(WAImpressParams::class.java) {
                currentParams
            }

        fun clear() {
            synchronized(WAImpressParams::class.java) {
                currentParams = null
            }
        }

        fun getNew(view: String, url: String?): WAImpressParams {
            return WAImpressParams(view, url).also {
                synchronized(WAImpressParams::class.java) {
                    currentParams = it
                }
            }
        }
    }

    val id = UUIDGenerator.generateUUID()
}
