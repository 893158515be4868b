/*
 * After waiting 500 ms, posts ViewActionRunnable mode 3 to the UI thread only when the section
 * list is non-null and empty; a null list posts nothing.
 */
package app.torvelor.callbacks

import cz.obrirel.torvelor.view.activity.MainActivity
import kotlinx.coroutines.delay

class MainDelayedEmptyCheck(private val activity: MainActivity) {
    suspend fun check() {
        delay(500)
        if (activity.sectionVM.sections.value.let { it != null && it.isEmpty() }) {
            activity.runOnUiThread(ViewActionRunnable(activity, 3))
        }
    }
}
