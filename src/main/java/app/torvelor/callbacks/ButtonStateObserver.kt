/*
 * Mirrors a boolean state onto a detail-screen button: action 0 sets the download button's
 * selected flag, and any other id sets the like button's.
 */
package app.torvelor.callbacks

import androidx.lifecycle.Observer
import cz.obrirel.torvelor.view.activity.DetailActivity

class ButtonStateObserver(private val activity: DetailActivity, private val actionId: Int): Observer<Any?> {
    override fun onChanged(value: Any?) {
        when(actionId) {
            0 -> { activity.binding.detailDownload.isSelected = value as Boolean }
            else -> { activity.binding.detailLike.isSelected = value as Boolean }
        }
    }
}
