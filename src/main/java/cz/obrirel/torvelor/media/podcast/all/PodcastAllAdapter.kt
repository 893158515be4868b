/*
 * Feeds a RecyclerView from the view model's items list, which is held only through a weak
 * reference; if the view model is gone, the count is zero and binds do nothing. Each item's view
 * type comes from the factory, which reads the item's layout id, and onCreateViewHolder asks the
 * same factory to build the holder. Font-scalable holders also receive the view model's lifecycle
 * owner. onBindViewHolder picks data by holder class: some rows use only their own item, some use
 * their neighbour, and some read the whole list or the recommended list. The adapter also supplies
 * the podcast playback context, the episode queue for a tapped item, and the shimmer hooks.
 */
package cz.obrirel.torvelor.media.podcast.all

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import cz.obrirel.cns.media.controls.MediaControllingAdapter
import cz.obrirel.cns.recycler.holder.IFontScalableViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.recycler.adapter.IShimmerAdapter
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.podcast.all.recommended.RecommendedViewHolder
import cz.obrirel.torvelor.media.podcast.seriesDetail.PodcastEpisodeViewHolder
import java.lang.ref.WeakReference

class PodcastAllAdapter(vm: PodcastAllViewmodel): MediaControllingAdapter<ViewHolder>(), IShimmerAdapter {

    /**
     * Every read goes through vm.get(), and each use falls back to a zero count, an empty list or
     * a skipped bind once the view model has been collected.
     */
    private val vm: WeakReference<PodcastAllViewmodel> = WeakReference(vm)

    init{
        setHasStableIds(false)
    }

    private val factory = PodcastAllViewHolderFactory()

    override fun getItemViewType(position: Int): Int {
        // An out-of-range position gives a null item, and the factory's require then throws
        // IllegalArgumentException instead of returning a type.
        val item = vm.get()?.items?.value?.getOrNull(position)
        return factory.getItemViewtype(item, position)
    }

    override fun getItemCount(): Int {
        return vm.get()?.items?.value?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is RecommendedViewHolder -> {
                // This row ignores its position and binds the whole recommended list, or an empty
                // list when there is none.
                holder.bind(vm.get()?.recommended?.value ?: mutableListOf())
            }
            is LabelViewHolder -> {
                val context = holder.itemView.context
                // The label text is always the series string resource; the item at this position
                // is not read.
                holder.bind(context.getString(R.string.series))
            }
            is SeriesHorizontalViewHolder -> {
                // This row gathers the channels from the entire list, not only from this position,
                // and keeps the first channel for each id. For example, channels with ids 1, 2, 1
                // become [1, 2].
                val items = vm.get()?.items?.value
                    ?.mapNotNull {
                        it.content as? PodcastChannelModel
                    }
                    ?.distinctBy { it.id }
                    ?: mutableListOf<PodcastChannelModel>()

                holder.bind(items)
            }
            is SerieViewHolder -> {
                val item = vm.get()?.items?.value?.getOrNull(position)
                val content = item?.content as? PodcastChannelModel
                // Rows whose content is not a channel are not bound.
                content?.let { holder.bind(it) }
            }

            is ShimmerViewholder -> {
                val shimmer = vm.get()?.items?.value?.getOrNull(position)?.content as? ShimmerLayoutModel
                shimmer?.let {
                    holder.bind(it)
                }
            }

            is PodcastEpisodeViewHolder ->{
                val item = vm.get()?.items?.value?.getOrNull(position)
                // The following item decides the third bind argument below.
                val itemNext = vm.get()?.items?.value?.getOrNull(position + 1)
                val content = item?.content as? PodcastEpisodeModel

                if(content != null){
                    // The third argument is true when the next item is missing or is not an
                    // episode. For example, an episode followed by a channel, or one that ends the
                    // list, gets true.
                    holder.bind(content, this, itemNext?.content !is PodcastEpisodeModel)
                }
            }

            is SeriesNextViewHolder -> {
                val item = vm.get()?.items?.value?.getOrNull(position)
                val content = item?.content as? PodcastChannelModel

                content?.let { holder.bind(it) }
            }
        }
    }

    override val mediaPlaybackContext: IMediaPlaybackContext
        get() = MediaPlaybackContext.PODCAST_CHANNEL

    /**
     * Queue is every episode in the list whose channel matches the tapped item's origin.
     */
    override fun getMediaQueue(item: IBaseMediaModel): List<IBaseMediaModel> {
        // For example, tapping an item with originId 7 in a list holding episodes with channelIds
        // 7, 3, 7 gives the two channel-7 episodes in list order.
        return vm.get()?.items?.value?.mapNotNull {
            it.content as? PodcastEpisodeModel
        }?.filter { it.channelId == item.originId } ?: emptyList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val vh = factory.createViewHolderByType<ViewHolder>(parent, viewType)
        if(vh is IFontScalableViewHolder){
            // When the view model or its owner is gone, the holder gets a weak reference that
            // wraps null.
            vh.owner = WeakReference(vm.get()?.lifecycleOwner?.get())
        }
        return vh
    }

    override fun shimmerContainer(): Int = R.layout.shimmer_layout_holder

    override fun shimmerLayout(): Int = R.layout.shimmer_podcast_header

    override val adapterForShimmer: Adapter<*> get() = this

    /**
     * This is the view model's items list, or null when the view model has been collected.
     */
    override val dataSetForShimmer: MutableList<*>? get() = vm.get()?.items?.value
}
