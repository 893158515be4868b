/*
 * A Runnable that shows a short toast for a known kind; running it with any kind other than 2 does
 * nothing.
 */
package runnable

import android.content.Context
import android.widget.Toast

import cz.obrirel.torvelor.R

/**
 * A message posted for later on the main thread; [kind] picks it. Kind 2 tells that the last
 * sections must stay selected.
 */
class ContextRunnable(private val context: Context, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> Toast.makeText(context, R.string.section_config_min_selected, Toast.LENGTH_SHORT).show()
        }
    }
}
