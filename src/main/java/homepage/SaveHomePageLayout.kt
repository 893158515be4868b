/*
 * Publishes a downloaded layout, caches the raw response under the homepage key with a downloaded
 * timestamp, then loads the home page. A null layout does nothing.
 */
package homepage

import cz.obrirel.torvelor.model.organism.TorvelorOrganismLayout
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel

suspend fun TorvelorMainPageViewmodel.SaveHomePageLayout(
    layout: TorvelorOrganismLayout?,
    viewmodel: TorvelorMainPageViewmodel,
    useCache: Boolean,
    prefs: Prefs
) {
    layout?.let { homePageLD.value = it }
    layout?.let {
        // A null rawJson still loads the layout but caches nothing.
        req.rawJson?.let {
            it.put("downloaded", System.currentTimeMillis())
            prefs.put("homepage", it.toString())
        }
        loadHomePage(useCache)
    }
}
