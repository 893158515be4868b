/*
 * Finds the local consent with the newest lastUpdated timestamp for the id and hands it to
 * applyLatestConsent on the main thread.
 */
package consent.coroutines

import android.content.Context
import cz.obrirel.cmp.CmpProvider
import cz.obrirel.cmp.model.Consent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CmpProvider.fetchLatestConsent(ctx: Context, consentId: String) {
    // get latest Consent from local db
    // if there are none, latestConsent remains null
    var latestConsent: Consent? = null
    getLocalConsents(ctx, consentId).also {
        if (it.isNotEmpty()) {
            latestConsent = it.first()
            var latest =
                it.first().getTimestampFromDate(it.first().lastUpdated);
            // Ties keep the earlier entry, since a later one replaces it only when strictly newer.
            it.forEach { con ->
                if (latest < con.getTimestampFromDate(con.lastUpdated)) {
                    latest = con.getTimestampFromDate(con.lastUpdated)
                    latestConsent = con
                }
            }
        }
    }

    // Only applying the result runs on the main dispatcher.
    withContext(Dispatchers.Main) {
        applyLatestConsent(latestConsent)
    }
}
