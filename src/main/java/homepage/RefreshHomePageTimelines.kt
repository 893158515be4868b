/*
 * Rebuilds the home page content from the current layout by passing each organism to loadOrganism,
 * collecting the results in newItems. A final timeline with showLoadNextArticles enabled is
 * skipped. After the loop, the loaded flag is cleared on the main dispatcher, both busy flags are
 * released, and fetch starts with 0. With no layout in homePageLD, only dividerList is cleared.
 */
package homepage

import cz.obrirel.cns.layout.organism.IOrganism
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.torvelor.model.organism.TorvelorTimeline
import cz.obrirel.torvelor.model.organism.settings.TorvelorTimelineSettings
import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TorvelorMainPageViewmodel.RefreshHomePageTimelines(viewmodel2: TorvelorMainPageViewmodel, refresh: Boolean) {
    dividerList.clear()
    val layout = homePageLD.value
    if (layout != null) {

        // This is true only when a network is available and refresh is false.
        val useOffline = CommonUtil.isNetworkAvailable(viewmodel2.application) && !refresh
        val newItems: MutableList<IOrganism> = ArrayList()
        pageCounter = 0

        layout.organisms.forEach { organism ->

            // posledni timeline s nacitanim dalsich clanku se preskakuje
            if (organism != layout.organisms.lastOrNull() ||
                organism !is TorvelorTimeline ||
                (organism.settings as? TorvelorTimelineSettings)?.showLoadNextArticles != true
            ) {

                val offline = OfflineManager.getInstance(viewmodel2.application)

                viewmodel2.loadOrganism(
                    organism,
                    newItems,
                    useOffline,
                    offline
                )
            }

        }

        withContext(Dispatchers.Main) {
            HideHomePageLoading(viewmodel2)
        }

        // Both flags are released before fetch is called.
        offlineLoading.set(false)
        fetching.set(false)

        viewmodel2.fetch(viewmodel2.errorHandlerRef.get(), 0, refresh)

    }
}
