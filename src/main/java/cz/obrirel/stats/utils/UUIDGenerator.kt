package cz.obrirel.stats.utils

import java.util.UUID

/**
 * UUID generator
 */
object UUIDGenerator {
    /**
     * Generates UUID v4
     *
     * @return UUID v4
     */
    fun generateUUID(): String {
        // Each call returns a fresh random version 4 UUID in its 36-character text form.
        return UUID.randomUUID().toString()
    }

}
