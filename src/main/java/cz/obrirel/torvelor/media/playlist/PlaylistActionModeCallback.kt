/*
 * Drives the contextual action bar shown while playlist items are selected. It inflates the
 * playlist menu, applies remove or download to the current selection through a weakly held
 * viewmodel, and closes the mode after either of those items. When the mode ends it drops the
 * viewmodel's action mode reference and clears the adapter selections, so a later plain click
 * changes track again instead of toggling selection.
 */
package cz.obrirel.torvelor.media.playlist

import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.view.ActionMode

import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.MediaActivity
import cz.obrirel.torvelor.media.playlist.viewmodel.MediaPlaylistViewmodel
import cz.obrirel.torvelor.media.util.MediaActionModeCallback

import java.lang.ref.WeakReference

class PlaylistActionModeCallback(activity: MediaActivity, vm: MediaPlaylistViewmodel) : MediaActionModeCallback(activity, activity) {
    /**
     * Held weakly so the callback does not keep the viewmodel alive; once it is collected every
     * action silently does nothing.
     */
    private val vm: WeakReference<MediaPlaylistViewmodel> = WeakReference(vm)

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_playlist_remove -> {
                vm.get()?.removeSelected()
            }
            R.id.action_download -> {
                vm.get()?.let { vm ->
                    vm.selectedItems.value?.forEach { item ->
                        if (item is IDownloadableMediaModel) {
                            // Only selected items that are downloadable reach the media manager;
                            // the rest are skipped.
                            vm.mediaManager.get()?.downloadMedia(item)
                        }
                    }
                }
            }
            else -> return false
        }

        // Reached only for the two handled items; finishing the mode leads to onDestroyActionMode,
        // which clears the selection.
        mode.finish()

        return true
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu?): Boolean {
        mode.menuInflater.inflate(R.menu.menu_playlist, menu)
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        super.onDestroyActionMode(mode)
        vm.get()?.actionMode = null
        vm.get()?.playlistAdapter?.clearSelections()
    }
}
