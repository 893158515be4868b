/*
 * Creates playlist row view holders and routes their user actions back to the viewmodel. Only
 * podcast episode items map to a view type, the podcast row layout id, and only that layout can be
 * created; anything else throws. Every created holder shares one click listener, which holds the
 * viewmodel weakly and, through the viewmodel's adapter, turns clicks, long clicks, drag handles
 * and swipes into selection toggles, track changes, drags and removals.
 */
package cz.obrirel.torvelor.media.playlist.holder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.MediaActivity
import cz.obrirel.torvelor.media.playlist.viewmodel.MediaPlaylistViewmodel

import java.lang.ref.WeakReference

/**
 * Factory class for ViewHolders
 */
class MediaPlaylistViewHolderFactory(vm: MediaPlaylistViewmodel) : IViewHolderFactory {

    /**
     * One listener instance is shared by all holders this factory creates.
     */
    private var holderClickListener = PlaylistClickableViewHolderListener(vm)

    @Suppress("UNCHECKED_CAST")
    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, viewType: Int): T =
        when (viewType) {
            // The view type is the layout resource id itself, so it is inflated directly.
            R.layout.item_playlist_podcast -> PodcastPlaylistItemViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)).apply {
                clickListener = holderClickListener
            }
            else -> throw IllegalArgumentException("Invalid view type")
        } as T

    override fun <T> getItemViewtype(item: T, position: Int): Int {
        requireNotNull(item) { "Invalid item" }
        // Matches the exact runtime class, so a subclass of PodcastEpisodeModel falls to the
        // exception.
        return when (item::class) {
            PodcastEpisodeModel::class -> R.layout.item_playlist_podcast
            else -> throw IllegalArgumentException("Wrong argument!!!")
        }
    }

    /**
     * Listener for data Holder actions (simple click, long click, ...)
     *
     * @param vm media playlist viewmodel reference
     */
    class PlaylistClickableViewHolderListener(vm: MediaPlaylistViewmodel) {
        val vm: WeakReference<MediaPlaylistViewmodel> = WeakReference(vm)

        /**
         * Regular click changes current player track, in selection mode the click toggles item selection
         */
        fun onHolderClick(holder: PlaylistItemViewHolder<*>, item: Any) {
            if (item is IBaseMediaModel) {
                vm.get()?.let {
                    // Selection mode counts as on while any position is stored or an action mode
                    // exists; a click then toggles selection instead of playing.
                    if (it.playlistAdapter.selectedPositions.size() > 0 || it.actionMode != null) {
                        it.playlistAdapter.toggleSelection(holder.absoluteAdapterPosition)
                    } else {
                        it.changeTrack(item)
                        // The player screen opens only when the manager reports this item as
                        // playing or paused after the track change; without a hosting activity the
                        // click stops here.
                        if (it.mediaManager.get()?.isPlayingOrPaused(item.mediaId) == true) {
                            MediaActivity.startActivityFromPlaylist(holder.itemView.getActivity() ?: return)
                        }
                    }
                }
            }
        }

        /**
         * Toggle item selection
         */
        fun onHolderLongClick(holder: PlaylistItemViewHolder<*>, item: Any) {
            if (item is IBaseMediaModel) {
                // A long click toggles selection, so the next plain click also toggles instead of
                // playing.
                vm.get()?.playlistAdapter?.toggleSelection(holder.absoluteAdapterPosition)
            }
        }

        /**
         * Start dragging the holder
         *
         * @param holder that should be dragged
         */
        fun onStartDrag(holder: PlaylistItemViewHolder<*>) {
            vm.get()?.playlistAdapter?.startDrag(holder)
        }

        /**
         * Removes the swiped item from the playlist
         *
         * @param holder which was swiped out
         */
        fun onSwipeDelete(holder: PlaylistItemViewHolder<*>) {
            // The holder's position at swipe time decides which playlist entry is removed.
            vm.get()?.removeFromPlaylist(holder.absoluteAdapterPosition)
        }
    }
}
