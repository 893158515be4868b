/*
 * Marks the home page as not loaded by setting homePageLoadedLD to false.
 */
package homepage

import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel

suspend fun TorvelorMainPageViewmodel.HideHomePageLoading(viewmodel: TorvelorMainPageViewmodel) {
    homePageLoadedLD.value = false
}
