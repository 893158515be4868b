package cz.obrirel.torvelor.view.activity

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.common.util.kexts.visible

class CacheDeleteProgressListener(private val settingsActivity: SettingsActivity) : OfflineManager.DeleteProgressListener {
    override fun onDeleteProgress(deletedCount: Int, totalCount: Int) {
        settingsActivity.runOnUiThread {
            // keeps the delete item disabled until everything is deleted
            settingsActivity.binding.settingsCacheDelete.isEnabled = deletedCount >= totalCount
            // the click hid the item and showed the spinner: once all is deleted the item is back
            settingsActivity.binding.settingsCacheDelete.visible = deletedCount >= totalCount
            settingsActivity.binding.deleteProgress.visible = deletedCount < totalCount
        }
    }
}
