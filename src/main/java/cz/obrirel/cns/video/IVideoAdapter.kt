package cz.obrirel.cns.video

import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.recycler.holder.BaseViewHolder
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * General interface used for an adapter that can be connected to an [IVideoHandlingScreen].
 */
interface IVideoAdapter<T: BaseViewHolder<*>> {

    /**
     * PlayerManager instance used by the adapter.
     */
    var playerManager: WeakReference<PlayerManager>?

    /**
     * Helper function used to set the [PlayerManager].
     *
     * @param playerManager - player manager instance, will be wrapped in a [WeakReference]
     */
    fun setPlayerManager(playerManager: PlayerManager?) {
        // A null manager still yields a non-null WeakReference whose get() returns null, so
        // callers must check get(), not just the reference.
        this.playerManager = WeakReference(playerManager)
    }

    /**
     * Map containing all view holders that implement [INonRecyclableHolder].
     * The entry is associated with the content item of a view holder.
     */
    var nonRecyclableHolders: HashMap<IBaseContent, T>

    /**
     * Map containing all view holders that return a [IVideoPlayerViewHolder]
     * or a [IMultiVideoViewHolder] object when binding.
     * The entry is associated with the content item of a view holder.
     */
    var playerHolders: HashMap<IBaseContent, T>

    /**
     * Map containing all video player view holders that need to be handled.
     */
    val playersHolders: Map<Any, List<IVideoPlayerViewHolder>> get() {
        // Plain video holders become a one-item list and multi-video holders expose all their
        // players; any other holder maps to an empty list but keeps its key.
        val playerHoldersAsList: Map<Any, List<IVideoPlayerViewHolder>> = playerHolders.mapValues { entry ->
            val holder = entry.value
            when (holder) {
                is IVideoPlayerViewHolder -> listOf(holder)
                is IMultiVideoViewHolder -> holder.playersHolders
                else -> listOf()
            }
        }
        return playerHoldersAsList
    }

    /**
     * Map containing all external player view holders that need to be handled.
     */
    val externalPlayersHolders: Map<Any, List<IExternalPlayerViewHolder>> get() {
        // Same shape as playersHolders but read from nonRecyclableHolders, so external players
        // are found only for holders registered as non-recyclable.
        val playerHoldersAsList: Map<Any, List<IExternalPlayerViewHolder>> = nonRecyclableHolders.mapValues { entry ->
            val holder = entry.value
            when (holder) {
                is IExternalPlayerViewHolder -> listOf(holder)
                is IMultiVideoViewHolder -> holder.externalPLayersHolders
                else -> listOf()
            }
        }
        return playerHoldersAsList
    }

    /**
     * Helper function used to add a view holder to both player/non-recyclable players holder lists
     * for handling.
     *
     * @see playerHolders
     * @see nonRecyclableHolders
     */
    fun addMultiVideoViewHolder(holder: T, position: Int) {
        // Throws IndexOutOfBoundsException if position is outside data; the content item, not the
        // position, is the map key.
        val content = data[position]
        playerHolders[content] = holder
        // Registered in both maps unconditionally, unlike onBindViewHolder which checks the
        // holder's interfaces.
        nonRecyclableHolders[content] = holder
        videoHandlingScreen?.get()?.onBindNonRecyclableViewType(holder.layout)
    }

    /**
     * Instance wrapped in a [WeakReference] of the video handling screen that is used
     * in the adapter.
     */
    var videoHandlingScreen: WeakReference<IVideoHandlingScreen<*>>?

    /**
     * Helper function used to set the [IVideoHandlingScreen].
     *
     * @param handlingScreen - [IVideoHandlingScreen] instance, will be wrapped in a [WeakReference]
     */
    fun setVideoHandlingScreen(handlingScreen: IVideoHandlingScreen<*>) {
        this.videoHandlingScreen = WeakReference(handlingScreen)
    }

    /**
     * Helper function used to clear both maps of holders that implement [INonRecyclableHolder].
     */
    fun onNewDataSet() {
        // Keys are content items, so stale entries from an old data set would otherwise keep old
        // holders alive and reachable.
        playerHolders.clear()
        nonRecyclableHolders.clear()
    }

    /**
     * Function called when a non-recyclable view holder is reused.
     */
    fun onNonRecyclableViewReused(holder: BaseViewHolder<*>?, position: Int)

    /**
     * Current list of data that is used by the adapter.
     */
    val data: List<IBaseContent>

    fun onBindViewHolder(holder: T, position: Int) {
        val content = data[position]
        // Only non-recyclable holders are tracked; a recyclable player holder is neither
        // registered nor given the player manager here.
        if (holder is INonRecyclableHolder) {
            if (holder is IVideoPlayerViewHolder) {
                playerHolders[content] = holder
            }
            if (holder is IVideoViewHolder) {
                // Passes null when no manager is set or it has been collected.
                holder.playerManager = playerManager?.get()
            }
            if (holder is IMultiVideoViewHolder) {
                playerHolders[content] = holder
            }

            // Binding the same content again replaces the earlier holder for that key.
            nonRecyclableHolders[content] = holder
            videoHandlingScreen?.get()?.onBindNonRecyclableViewType(holder.layout)
        }
    }
}
