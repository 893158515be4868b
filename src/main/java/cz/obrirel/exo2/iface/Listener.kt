package cz.obrirel.exo2.iface

import android.util.Log
import cz.obrirel.exo2.SznExo2

import org.jetbrains.annotations.Contract

/**
 * Look for proper ExoPlayer listener for details.
 */
interface Listener {

    /**
     * In case of enabled [isPrintIntoLogcat] - with what tag to print them
     *
     * @return Tag for identification and for [Log] to print it with this tag.
     */
    @get:Contract(pure = true)
    val logTag: String
        get() = SznExo2.Consts.DEFAULT_LISTENER_TAG

    /**
     * Print this listener data into [Logcat].
     *
     * @return `true` if wanted to print this listener.
     */
    val isPrintIntoLogcat: Boolean
        // Logging is off by default; logTag only matters when this returns true.
        get() = false

    /**
     * Logs the calling method's name with its [args] when [isPrintIntoLogcat] is set.
     */
    fun logMethodDetails(vararg args: Any?) {
        if (isPrintIntoLogcat) Log.d(logTag, "${Throwable().stackTrace[1].methodName}(${args.joinToString()})")
    }
}
