/*
 * Keeps the playlist screen's state on top of a playback manager held by weak reference. The shown
 * list is read fresh from the manager's user playlist on every access, so each edit goes to the
 * manager and then recomputes the active item's index. Edits notify the lazily built adapter and
 * set playlistChanged. Track changes scroll through a layout manager that has effect only after
 * setPlaylistLayoutManager is called, then start or requeue playback in playlist context;
 * nextTrack and prevTrack route through changeTrack.
 */
package cz.obrirel.torvelor.media.playlist.viewmodel

import android.app.Application
import android.util.DisplayMetrics

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.viewmodel.BaseViewmodel
import cz.obrirel.torvelor.media.model.PlaylistPayload
import cz.obrirel.torvelor.media.playlist.holder.MediaPlaylistAdapter
import cz.obrirel.torvelor.media.recycler.PlaylistLinearLayoutManager

import java.lang.ref.WeakReference

class MediaPlaylistViewmodel(
    app: Application,
    own: LifecycleOwner?,
    mediaManager: IMediaPlaybackManager?
) : BaseViewmodel(app) {

    var mediaManager: WeakReference<IMediaPlaybackManager>

    val playlistAdapter: MediaPlaylistAdapter by lazy {
        MediaPlaylistAdapter(this)
    }

    /**
     * Builds a new null-filtered list on each read, and gives an empty list once the manager has
     * been collected.
     */
    val data: List<IBaseMediaModel>
        get() = mediaManager.get()?.getUserPlaylist()?.filterNotNull() ?: mutableListOf()

    var selectedItems: MutableLiveData<List<IBaseMediaModel>> = MutableLiveData()

    /**
     * Index of the active model in data, or NO_POSITION (-1); indexOf also yields -1 when the
     * active model is not in the list.
     */
    var currentPlaybackPosition: Int = RecyclerView.NO_POSITION
        private set

    /**
     * Set by every edit method and never cleared in this class.
     */
    var playlistChanged: Boolean = false

    var actionMode: ActionMode? = null

    private var layoutManager: PlaylistLinearLayoutManager? = null

    init {
        this.mediaManager = WeakReference(mediaManager)
        lifecycleOwner = WeakReference(own)
    }

    val activePlaybackModel: IBaseMediaModel?
        get() = mediaManager.get()?.getActivePlayback()


    fun removeFromPlaylist(position: Int) {
        if (position in 0 until data.size) {
            val model = data[position]
            // The adapter is told before the manager removes the item, while position still
            // matches the list read above.
            playlistAdapter.notifyItemRemoved(position)
            mediaManager.get()?.removeFromPlaylist(model)
            // data is re-read after removal, so the index shifts: if the active item was at 5,
            // removing 2 leaves it at 4.
            currentPlaybackPosition = data.indexOf(activePlaybackModel)
            playlistChanged = true
        }
    }

    fun removeFromPlaylist(model: IBaseMediaModel) {
        val position = data.indexOf(model)
        playlistAdapter.notifyItemRemoved(position)
        mediaManager.get()?.removeFromPlaylist(model)
        currentPlaybackPosition = data.indexOf(activePlaybackModel)
        playlistChanged = true
    }

    /**
     * Matches by mediaId rather than equality and returns the first hit, or null when nothing
     * matches.
     */
    private fun getItemScrollPosition(model: IBaseMediaModel?): Int? {
        var index = -1
        for ((i, item) in data.withIndex()) {
            if (item.mediaId == model?.mediaId) {
                index = i
                break
            }
        }

        // index stays -1 only when the loop found no match, so this turns that case into null.
        return if (index in 0 until data.size) {
            index
        } else {
            null
        }
    }

    private fun smoothScrollToNextPosition(playingPosition: Int) {
        // A jump to the first or last item more than four rows away from the visible edge uses the
        // fast value. For example, target 0 with first visible row 10 gives 4 < 10, so 15. Without
        // a layout manager the elvis gives 0 and the slow 125 applies.
        val speed = when {
                playingPosition == 0 && playingPosition + 4 < layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0 -> 15f
                playingPosition == data.size - 1 && playingPosition - 4 > layoutManager?.findLastCompletelyVisibleItemPosition() ?: 0 -> 15f
                else -> 125f
        }

            val smoothScroller = object : LinearSmoothScroller(lifecycleOwner.get() as? AppCompatActivity) {
                // SNAP_TO_ANY scrolls only as far as needed to bring the target fully into view.
                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_ANY
                }

                // Speed is milliseconds per inch, so at 480 dpi the slow value gives 125 / 480 ≈
                // 0.26 ms per pixel.
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // if you want smooth but slower scrolling, increase the Float that represents milliseconds
                    return speed / displayMetrics.densityDpi
                }
            }
            smoothScroller.targetPosition = playingPosition
            // Does nothing until setPlaylistLayoutManager has supplied a layout manager.
            layoutManager?.startSmoothScroll(smoothScroller)


    }

    /**
     * Only the manager is reordered; this method sends the adapter no notification.
     */
    fun changeItemPosition(oldPosition: Int, newPosition: Int) {
        mediaManager.get()?.changePlaylistPosition(oldPosition, newPosition)
        currentPlaybackPosition = data.indexOf(activePlaybackModel)
        playlistChanged = true
    }

    /**
     * A model that is already playing or paused only gets its queue replaced, so it is not
     * restarted. Any other model starts playing with data as the queue.
     */
    fun changeTrack(model: IBaseMediaModel?) {
        if (model != null) {
            mediaManager.get()?.let {
                moveToTrack(model)

                if (it.isPlayingOrPaused(model.mediaId)) {
                    it.setQueue(data, MediaPlaybackContext.PLAYLIST, true)
                } else {
                    it.play(model, data, MediaPlaybackContext.PLAYLIST, true)
                }
            }
        } else {
            return
        }

    }

    fun moveToTrack(model: IBaseMediaModel) {
        mediaManager.get()?.let {
            getItemScrollPosition(model)?.let { position ->
                smoothScrollToNextPosition(position)
                // The payload goes to every row, so each row can update its selected state against
                // position.
                playlistAdapter.notifyItemRangeChanged(0, data.size, PlaylistPayload(
                    PlaylistPayload.PlaylistPayloadType.PLAYLIST_SELECTED_POSITION, position))
            }
            // Falls back to 0 when the model is not in the list.
            currentPlaybackPosition = getItemScrollPosition(model) ?: 0
        }
    }

    /**
     * A null result from the manager makes changeTrack return without doing anything.
     */
    fun nextTrack(from: IBaseMediaModel? = null) {
        changeTrack(mediaManager.get()?.getNextInQueue(from))
    }

    fun prevTrack(from: IBaseMediaModel? = null) {
        changeTrack(mediaManager.get()?.getPreviousInQueue(from))
    }

    /**
     * Rebinds all rows without a payload, then looks up the active item by mediaId and scrolls to
     * it.
     */
    fun refreshPlaylist() {
        playlistAdapter.notifyItemRangeChanged(0, data.size)
        val active = data.find { it.mediaId == activePlaybackModel?.mediaId }
        if (active != null) {
            getItemScrollPosition(active)?.let {
                smoothScrollToNextPosition(it)
            }
            currentPlaybackPosition = getItemScrollPosition(active) ?: 0
        } else {
            currentPlaybackPosition = RecyclerView.NO_POSITION
        }
    }

    fun removeSelected() {
        // data is re-read on each iteration, so each index is taken from the shrinking list. For
        // example, with A at 1 and B at 3, removing A first puts B at 2.
        selectedItems.value?.forEach { model ->
            val position = data.indexOf(model)
            playlistAdapter.notifyItemRemoved(position)
            mediaManager.get()?.removeFromPlaylist(model)
            currentPlaybackPosition = data.indexOf(activePlaybackModel)
            playlistChanged = true
        }
    }

    /**
     * Call this before any scrolling method, or scroll requests are ignored.
     */
    fun setPlaylistLayoutManager(layoutManager: PlaylistLinearLayoutManager) {
        this.layoutManager = layoutManager
    }
}
