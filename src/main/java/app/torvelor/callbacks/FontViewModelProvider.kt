/*
 * Supplier returning androidx.lifecycle.q_2 applied to the font activity and the number 4.
 */
package app.torvelor.callbacks

import cz.obrirel.torvelor.view.activity.FontActivity

class FontViewModelProvider(private val activity: FontActivity) : () -> Any {

    override fun invoke(): Any = androidx.lifecycle.q_2(activity, 4)
}
