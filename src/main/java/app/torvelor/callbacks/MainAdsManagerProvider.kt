/*
 * Supplier that builds a TorvelorAdsManager for the main activity through TorvelorAdsManager.build
 * on every invoke.
 */
package app.torvelor.callbacks

import cz.obrirel.torvelor.ad.TorvelorAdsManager
import cz.obrirel.torvelor.view.activity.MainActivity

class MainAdsManagerProvider(
        private val activity: MainActivity
) : () -> TorvelorAdsManager {

    override fun invoke() = TorvelorAdsManager.build(activity)
}
