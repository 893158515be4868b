/*
 * Checks whether any offline section is configurable, then on the main thread shows or hides the
 * settings section controls to match.
 */
package app.torvelor.callbacks

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.torvelor.util.TorvelorUtil
import cz.obrirel.torvelor.view.activity.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConfigurableSectionsCoroutine(val activity: SettingsActivity) {

    suspend fun run() {

        // With an empty section list, any yields false, so the controls are hidden.
        val isConfigurable =  OfflineManager.getInstance(activity).getSections()?.any {
            TorvelorUtil.isConfigurable(it)}
        withContext(Dispatchers.Main) {
            SectionLabelVisibilityCoroutine(activity, isConfigurable!!).run()
        }
    }
}
