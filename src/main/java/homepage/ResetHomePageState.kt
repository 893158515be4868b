/*
 * Puts the home page into the error state and releases the fetching and offline-loading flags.
 */
package homepage

import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel

suspend fun TorvelorMainPageViewmodel.ResetHomePageState(viewmodel: TorvelorMainPageViewmodel) {
    errorLD.value = true
    fetching.set(false)
    offlineLoading.set(false)
    homePageLoadedLD.value = false
}
