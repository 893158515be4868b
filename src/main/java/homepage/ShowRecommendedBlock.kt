package homepage

import cz.obrirel.cns.model.ITimeline
import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel

/**
 * zobrazi doporuceny blok z dokumentu prvni timeline
 */
suspend fun TorvelorMainPageViewmodel.ShowRecommendedBlock(
    viewmodel: TorvelorMainPageViewmodel,
    timelines: List<ITimeline>
) {
    // While offline loading is active nothing changes, and the fetching flag stays held.
    if (!offlineLoading.get()) {

        timelines.firstOrNull()?.let {

            // Without any timeline, the shimmer stays but the page is still marked loaded.
            viewmodel.adapter.hideShimmer()

            viewmodel.showRecommendedBlockTimeline(it.documents, queue)
        }

        // home page je nactena
        homePageLoadedLD.value = true

        //uvolnime semafor
        fetching.set(false)
        // Loaded, fetching and refreshing change together, so a new load can start.
        refreshing = false

    }
}
