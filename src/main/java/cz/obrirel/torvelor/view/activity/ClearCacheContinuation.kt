/*
 * Deletes offline cache entries older than zero through OfflineManager, reports progress to the
 * activity's listener, then sets SettingsActivity.cacheDeleted.
 */
package cz.obrirel.torvelor.view.activity

import cz.obrirel.cns.offline.OfflineManager

class ClearCacheContinuation(
    val activity: SettingsActivity
) {
    fun execute() {
        val application = activity.application
        OfflineManager.getInstance(application).deleteCacheOlderThan(
            0L,
            false,
            listener = CacheDeleteProgressListener(activity)
        )
        SettingsActivity.cacheDeleted = true
    }
}
