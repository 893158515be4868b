/*
 * Thin wrapper over android.util.Log, so module code logs through one object.
 */
package cz.obrirel.ads.utils

/**
 * The module's logger: writes to the platform log.
 */
object Log {

    fun d(tag: String, message: String) {
        android.util.Log.d(tag, message)
    }

    /**
     * With a null throwable only the message is written, with no stack trace.
     */
    fun e(tag: String, message: String, throwable: Throwable? = null) {
        android.util.Log.e(tag, message, throwable)
    }
}
