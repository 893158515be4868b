/*
 * Loads the configurable sections, adds the podcast and authors sections, orders them by the
 * user's saved choice and publishes them to the view model's live data on the main dispatcher. The
 * offline store is used when asked for or when no network is available; otherwise the request flow
 * is collected first.
 */
package app.sectionconfig

import android.content.Context
import cz.obrirel.cns.model.Section
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.torvelor.model.AuthorsSection
import cz.obrirel.torvelor.model.PodcastSection
import cz.obrirel.torvelor.request.TorvelorSectionsRequest
import cz.obrirel.torvelor.sectionconfig.SectionConfigViewmodel
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.util.TorvelorUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.toList

suspend fun CoroutineScope.fetchSections(
    isOffline: Boolean,
    viewmodel: SectionConfigViewmodel,
    request: TorvelorSectionsRequest
) {

    val list: MutableList<Section>

    if (isOffline || !CommonUtil.isNetworkAvailable(viewmodel.getApplication())) {
        // The fresh Job is not a child of this scope's job, so cancelling the scope does not stop
        // it, and fetchSections returns without waiting for it.
        launch(Dispatchers.Main + Job()) {
            val sections = OfflineManager.getInstance(viewmodel.getApplication()).getSections()
            val offlineList = sections.filter { section -> TorvelorUtil.isConfigurable(section) }
                .toMutableList()

            offlineList.add(0, PodcastSection())
            offlineList.add(AuthorsSection())

            viewmodel.sectionsLD.value = offlineList.inSavedOrder(viewmodel.getApplication())
        }

        return
    }

    val sections = request.call().toList()

    list = sections.filter { section -> TorvelorUtil.isConfigurable(section) }
        .toMutableList()

    // Online, the two extra sections are added only when the request holds raw JSON; offline they
    // are always added.
    if (request.rawJson != null) {
        list.add(0, PodcastSection())
        list.add(AuthorsSection())
    }

    launch(Dispatchers.Main + Job()) {
        viewmodel.sectionsLD.value = list.inSavedOrder(viewmodel.getApplication())
    }

}

/**
 * The chosen sections first, in the order saved in Prefs, then the others in the server's order,
 * so the screen opens as the user left it.
 */
private fun List<Section>.inSavedOrder(context: Context): List<Section> {
    val saved = Prefs.getSelectedSectionIds(context)
    // Unsaved ids get saved.size, and sortedBy is stable, so they keep their order after the saved
    // ones; saved [7, 3] turns uids 3, 5, 7 into 7, 3, 5.
    return sortedBy { saved.indexOf(it.uid).let { index -> if (index < 0) saved.size else index } }
}
