/*
 * A Runnable that makes the held view visible; posting it defers the change until the view's queue
 * runs it.
 */
package error

import android.view.View

/**
 * Shows the error view created by the error factory (kind 0 screen, 1 dialog) once it is attached.
 */
internal class InterfaceDataGetterTask(
    private val view: View,
    private val kind: Int,
) : Runnable {
    override fun run() {
        view.visibility = View.VISIBLE
    }
}
