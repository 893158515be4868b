/*
 * Forwards the stored impression request to the service's manager, which must be non-null when
 * invoked or the !! throws.
 */
package app.almemex

import androidx.privacysandbox.ads.adservices.adselection.ReportImpressionRequest

class ReportImpressionCoroutine(
    private val service: AlmeMexService,
    private val request: ReportImpressionRequest,
) {
    suspend operator fun invoke() {
        service.manager!!.reportImpression(request)
    }
}
