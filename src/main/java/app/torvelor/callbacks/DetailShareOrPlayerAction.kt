/*
 * Runs one detail-screen action chosen by mode: mode 0 shares the current document unless it is
 * age-restricted and returns Unit, and any other mode returns a new TorvelorPlayerManager for the
 * activity.
 */
package app.torvelor.callbacks

import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.manager.TorvelorPlayerManager

class DetailShareOrPlayerAction(
        private val activity: DetailActivity,
        private val mode: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                when {
                    // Age-restricted documents are not shared, and the empty branch leaves the
                    // share button unselected.
                    activity.checkAgeRestricted() -> {
                    }
                    else -> {
                        activity.binding.detailShare.isSelected = true
                        activity.binding.detailShare.postDelayed(DetailActionRunnable(activity, 7), 600L)
                        activity.shareCurrentDoc()
                    }
                }
                Unit
            }

            else -> TorvelorPlayerManager(activity)
        }
    }
}
