/*
 * Runs ad selection for the stored config on the service's manager and returns its outcome; a null
 * manager at call time makes the !! throw NullPointerException.
 */
package app.almemex

import androidx.privacysandbox.ads.adservices.adselection.AdSelectionConfig
import androidx.privacysandbox.ads.adservices.adselection.AdSelectionOutcome

class SelectAdsCoroutine(
    private val service: AlmeMexService,
    private val config: AdSelectionConfig,
) {
    suspend operator fun invoke(): AdSelectionOutcome {
        val almeMexManager = service.manager!!
        return almeMexManager.selectAds(config)
    }
}
