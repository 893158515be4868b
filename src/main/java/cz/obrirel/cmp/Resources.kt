/*
 * The message lambda runs only when the Cmp tag is loggable at DEBUG level.
 */
package cz.obrirel.cmp

import android.util.Log

/** Debug log of the consent module. */
object Resources {
    fun cmp(msg: () -> String) {
        if (Log.isLoggable("Cmp", Log.DEBUG)) Log.d("Cmp", msg())
    }
}
