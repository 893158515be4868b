/*
 * Publishes a layout parsed from the cached JSON, then hands off to the viewmodel's home page
 * loading.
 */
package homepage

import cz.obrirel.torvelor.model.organism.TorvelorOrganismLayout
import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel
import org.json.JSONObject

suspend fun TorvelorMainPageViewmodel.ParseCachedHomePage(
    viewmodel: TorvelorMainPageViewmodel,
    cachedJson: String,
    useCache: Boolean
) {
    // Malformed cached JSON throws JSONException here.
    homePageLD.value = TorvelorOrganismLayout(
        JSONObject(cachedJson),
        true
    )
    homePageLoadedLD.value = false
    viewmodel.loadHomePage(useCache)
}
