/*
 * Chooses where the home page layout comes from: with useCache it parses the cached JSON string,
 * and without it takes the first layout emitted by req.call() and saves it. Each follow-up step
 * runs on the main dispatcher with a fresh Job, so it is not a child of the scope's job.
 */
package homepage

import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.toList

/**
 * Načtení home page
 */
suspend fun TorvelorMainPageViewmodel.LoadHomePage(
    scope: CoroutineScope,
    useCache: Boolean,
    viewmodel: TorvelorMainPageViewmodel,
    cachedJson: String,
    prefs : Prefs
) {

    if (useCache) {
        // nacist z cache
        if (cachedJson.isNotEmpty()) {
            scope.launch(Dispatchers.Main + Job()) { ParseCachedHomePage(viewmodel, cachedJson, useCache) }
        } else {
            // An empty cache string leads to the error state, not to a network download.
            scope.launch(Dispatchers.Main + Job()) { ResetHomePageState(viewmodel) }
        }
    } else {
        // stahovat z networku a ulozit do cache
        req.call()
            .toList()
            .getOrNull(0)
            ?.let { layout ->
                scope.launch(Dispatchers.Main + Job()) { SaveHomePageLayout(layout, viewmodel, useCache, prefs) }

            }

    }
}
