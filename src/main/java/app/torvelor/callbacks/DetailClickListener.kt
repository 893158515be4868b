/*
 * Handles clicks on the detail screen. Id 0 goes back. Any other id records a settings click
 * statistic, marks the settings button selected, and opens the settings sheet after 300 ms through
 * DetailActionRunnable.
 */
package app.torvelor.callbacks

import android.view.View
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.view.activity.DetailActivity

class DetailClickListener(private val activity: DetailActivity, private val actionId: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        when(actionId) {
            0 -> { activity.onBackPressed() }
            else -> {
                TorvelorStatUtil.hitSettingsDetailClick()
                activity.binding.detailSettings.isSelected = true
                // action 6 opens the detail settings bottom sheet
                view!!.postDelayed(DetailActionRunnable(activity, 6), 300)
            }
        }
    }
}
