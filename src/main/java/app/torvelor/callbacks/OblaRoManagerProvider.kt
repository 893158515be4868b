/*
 * Supplier that builds a TorvelorAdsManager for the detail activity through
 * TorvelorAdsManager.build on every invoke.
 */
package app.torvelor.callbacks

import cz.obrirel.torvelor.ad.TorvelorAdsManager
import cz.obrirel.torvelor.view.activity.DetailActivity

class OblaRoManagerProvider(
        private val activity: DetailActivity
) : () -> TorvelorAdsManager {

    override fun invoke() = TorvelorAdsManager.build(activity)
}
