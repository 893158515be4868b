/*
 * Binds the viewmodel's playlist to RecyclerView rows and tracks multi-selection by position.
 * Items, item count and view types are read from the viewmodel on every call, and row creation is
 * delegated to the view holder factory. Selection lives in a SparseBooleanArray keyed by adapter
 * position; each selection change notifies the affected rows and then pushes the resolved item
 * list into the viewmodel's selectedItems. Drag and swipe run through an ItemTouchHelper, which
 * must be attached with attachTouchHelper before startDrag has any effect.
 */
package cz.obrirel.torvelor.media.playlist.holder

import android.util.SparseBooleanArray
import android.view.ViewGroup

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.torvelor.media.model.PlaylistPayload
import cz.obrirel.torvelor.media.playlist.viewmodel.MediaPlaylistViewmodel
import cz.obrirel.torvelor.media.recycler.PlaylistItemTouchHelper

import java.lang.ref.WeakReference

/**
 * Adapter for displaying queued items
 */
class MediaPlaylistAdapter(vm: MediaPlaylistViewmodel) : RecyclerView.Adapter<PlaylistItemViewHolder<IBaseMediaModel>>() {
    private val vm: WeakReference<MediaPlaylistViewmodel> = WeakReference(vm)
    private val factory: MediaPlaylistViewHolderFactory = MediaPlaylistViewHolderFactory(vm)

    /**
     * Rows can be dragged up and down and swiped only to the left.
     */
    private val itemTouchHelperCallback = PlaylistItemTouchHelper(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.LEFT)
    private var itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)

    /**
     * Keys are adapter positions; a position counts as selected only while it maps to true.
     */
    val selectedPositions = SparseBooleanArray()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistItemViewHolder<IBaseMediaModel> =
        factory.createViewHolderByType(parent, viewType)

    override fun onBindViewHolder(holder: PlaylistItemViewHolder<IBaseMediaModel>, position: Int) {
        // If the viewmodel is gone or has no item at this position, the holder is left as it was.
        vm.get()?.data?.get(position)?.let {
            holder.bind(it, vm.get())
            holder.toggleSelected(selectedPositions.get(position, false))
        }
    }

    override fun onBindViewHolder(holder: PlaylistItemViewHolder<IBaseMediaModel>, position: Int, payloads: MutableList<Any>) {
        // Only the first PlaylistPayload in the batch is used; any others are ignored.
        val payload = payloads.mapNotNull { if (it is PlaylistPayload) it else null }.firstOrNull()
        if (payload != null) {
            when (payload.type) {
                PlaylistPayload.PlaylistPayloadType.PLAYLIST_MULTI_SELECT_ON -> {
                    holder.toggleMultiSelection(true)
                }
                PlaylistPayload.PlaylistPayloadType.PLAYLIST_MULTI_SELECT_OFF -> {
                    holder.toggleMultiSelection(false)
                }
                // An Int payload is the playing position, so payload 3 marks row 3 as playing and
                // every other rebound row as not playing; toggleSelection sends no Int, so its
                // rebind only refreshes the checked state.
                PlaylistPayload.PlaylistPayloadType.PLAYLIST_SELECTED_POSITION -> {
                    if (payload.payload is Int) {
                        holder.setPlaying(position == payload.payload as Int)
                    }
                    holder.toggleSelected(selectedPositions.get(position, false))
                }
                else -> super.onBindViewHolder(holder, position, payloads)
            }
        }
        else {
            // Without a playlist payload the default path does a full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun attachTouchHelper(recyclerView: RecyclerView) {
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    /**
     *  Select all items in playlist
     */
    fun selectAll() {
        for (i in 0 until itemCount) {
            selectedPositions.put(i, true)
        }
        // Full refresh because every row's checked state may have changed.
        notifyDataSetChanged()
        vm.get()?.selectedItems?.value = getSelectedItems()
    }

    /**
     *  Clear all selections
     */
    fun clearSelections() {
        selectedPositions.clear()
        notifyDataSetChanged()
        vm.get()?.selectedItems?.value = getSelectedItems()
    }

    /**
     * Start item drag
     *
     * @param holder item to move
     */
    fun startDrag(holder: PlaylistItemViewHolder<*>) {
        itemTouchHelper.startDrag(holder)
    }

    /**
     * Toggle item selection
     *
     * @param pos to toggle selection
     */
    fun toggleSelection(pos: Int) {
        if (selectedPositions.get(pos, false)) {
            selectedPositions.delete(pos)
        } else {
            selectedPositions.put(pos, true)
        }
        // Partial rebind of just this row, carrying no playing position.
        notifyItemChanged(pos, PlaylistPayload(PlaylistPayload.PlaylistPayloadType.PLAYLIST_SELECTED_POSITION))
        vm.get()?.selectedItems?.value = getSelectedItems()
    }

    /**
     * Zero when the viewmodel is collected or has no data, which also turns selectAll into a
     * no-op.
     */
    override fun getItemCount(): Int = vm.get()?.data?.size ?: 0

    /**
     * getOrNull passes null for an out-of-range position, and the factory rejects it.
     */
    override fun getItemViewType(position: Int): Int =
        factory.getItemViewtype(vm.get()?.data?.getOrNull(position), position)

    /**
     * Move item in VM and update adapter
     *
     * @param from position
     * @param to position
     */
    fun moveItem(from: Int, to: Int) {
        vm.get()?.changeItemPosition(from, to)
        // The viewmodel is reordered first so rows rebound after the move read the new order.
        notifyItemMoved(from, to)
    }

    private fun getSelectedItems(): List<IBaseMediaModel> {
        // Sized by the number of keys, which can be larger than the number of true entries.
        val selected = ArrayList<IBaseMediaModel>(selectedPositions.size())
        vm.get()?.data?.let { playlist ->
            for (i in 0 until selectedPositions.size()) {
                if (selectedPositions.valueAt(i)) {
                    // Each true key indexes the playlist in ascending key order; with keys 0 and 2
                    // set, items 0 and 2 are returned.
                    selected.add(playlist[selectedPositions.keyAt(i)])
                }
            }
        }
        return selected
    }
}
