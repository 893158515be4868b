package cz.obrirel.torvelor.view.activity

import cz.obrirel.cns.offline.OfflineManager

class CacheDeleteProgressListener(private val settingsActivity: SettingsActivity) : OfflineManager.DeleteProgressListener {
    override fun onDeleteProgress(deletedCount: Int, totalCount: Int) {
        settingsActivity.runOnUiThread {
            // keeps the delete item disabled until everything is deleted
            settingsActivity.binding.settingsCacheDelete.isEnabled = deletedCount >= totalCount
        }
    }
}
