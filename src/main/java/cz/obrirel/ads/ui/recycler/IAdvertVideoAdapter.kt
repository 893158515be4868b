/*
 * Extends an advert adapter so that each bound video view holder is tracked in maps keyed by its
 * item data, given the shared player manager, and kept out of the recycled view pool. The
 * RecyclerView setup extension must run first: it builds the config with a new AdvertPlayerManager
 * held weakly, the RecyclerView's pool and empty maps, then registers the adapter's visibility
 * scroll listener. Until then the config is null, and every method that reads it does nothing or
 * returns empty.
 */
package cz.obrirel.ads.ui.recycler

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.IAdvertAdapter
import cz.obrirel.ads.ui.media.AdvertPlayerManager
import cz.obrirel.ads.ui.media.player.AdvertPlayerInitializer
import cz.obrirel.ads.ui.media.player.IBaseAdvertVideoViewHolder
import java.lang.ref.WeakReference

interface IAdvertVideoAdapter : IAdvertAdapter {

    var advertVideoAdapterProperties: AdvertVideoAdapterConfig?

    fun getAdvertPlayersHolders(): Map<Any?, List<IBaseAdvertVideoViewHolder>> {
        // Each entry becomes a one-element list when the stored holder is a video holder and an
        // empty list otherwise; with no config the result is an empty map.
        return advertVideoAdapterProperties?.playerHolders?.mapValues {
            if (it.value is IBaseAdvertVideoViewHolder) listOf(it.value as IBaseAdvertVideoViewHolder) else emptyList()
        } ?: emptyMap()
    }

    override fun onAdvertBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item data is the map key, so binding another holder for equal data replaces the
        // earlier entry.
        val itemData = advertAdapterDataset()[position]
        if (holder is IAdvertReusableViewHolder) {
            advertVideoAdapterProperties?.reusableHolders?.set(itemData, holder)

            if (holder is IBaseAdvertVideoViewHolder) {
                advertVideoAdapterProperties?.playerHolders?.set(itemData, holder)
                holder.advertPlayerManager =
                    advertVideoAdapterProperties?.playerManager?.get()

                // Keep holders of this layout out of the recycled view pool
                advertVideoAdapterProperties?.recycledViewPool?.setMaxRecycledViews(
                    holder.layout,
                    0
                )
            }
        }
    }

    fun onAdvertNonRecyclableViewReused(holder: RecyclerView.ViewHolder?, position: Int) {
        (holder as? IBaseAdvertVideoViewHolder)?.apply {
            // Restore the cached playback position unless this holder owns the active player
            media?.let {
                // With no manager attached, the method returns early and nothing is restored.
                val manager = advertPlayerManager ?: return
                val pos = manager.getCachedPlaybackPositionForMedia(it)
                if (!manager.isActivePlayer(this)) {
                    exoAdvertPlayerView?.setViewPlaybackPosition(pos)
                }
            }
        }
    }

    fun removeHolder(holder: RecyclerView.ViewHolder) {
        // Removing through the values view deletes the backing map entries, matched by identity,
        // so a holder stored under several keys leaves every one.
        advertVideoAdapterProperties?.playerHolders?.values?.removeAll { it === holder }
        advertVideoAdapterProperties?.reusableHolders?.values?.removeAll { it === holder }
    }

    /**
     * Only the maps are emptied; the config stays, so tracking resumes on the next bind.
     */
    fun clear() {
        advertVideoAdapterProperties?.playerHolders?.clear()
        advertVideoAdapterProperties?.reusableHolders?.clear()
    }

    data class AdvertVideoAdapterConfig(
        val playerManager: WeakReference<AdvertPlayerManager>?,
        val recycledViewPool: RecyclerView.RecycledViewPool?,
        val playerHolders: HashMap<Any?, RecyclerView.ViewHolder?>,
        val reusableHolders: HashMap<Any?, RecyclerView.ViewHolder?>
    )

    companion object {
        fun RecyclerView.setUpAdvertVideoAdapter(
            advertAdapter: IAdvertVideoAdapter,
            advertPlayerManagerLifecycle: Lifecycle,
            initializer: AdvertPlayerInitializer = AdvertPlayerInitializer(),
            viewCacheExtension: RecyclerView.ViewCacheExtension? = null
        ) {
            // The manager uses this RecyclerView's context and the given lifecycle, while the
            // config keeps only a weak reference to it.
            val advertPlayerManager = AdvertPlayerManager(context, initializer, advertPlayerManagerLifecycle)

            advertAdapter.advertVideoAdapterProperties = AdvertVideoAdapterConfig(
                playerManager = WeakReference(advertPlayerManager),
                recycledViewPool = recycledViewPool,
                playerHolders = hashMapOf(),
                reusableHolders = hashMapOf()
            )

            advertAdapter.getAdvertVisibilityScrollListener().apply {
                addOnScrollListener(this)
            }

            // Only a supplied extension is set; with null, the current one is left as it is.
            viewCacheExtension?.let {
                setViewCacheExtension(it)
            }
        }
    }

}
