/*
 * Binds a podcast episode row. The views that the offline media base class drives are looked up
 * once from the inflated layout, and bind hands the molecule to the podcast interface. Media
 * binding runs the base step and then the interface step, and finally hides the parts this layout
 * does not show.
 */
package cz.obrirel.torvelor.recycler.holder.molecules

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.cns.molecule.PodcastMolecule
import cz.obrirel.cns.offline.OfflineMediaControllingViewHolder
import cz.obrirel.cns.recycler.holder.IPodcastMoleculeViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.widget.IProgressView
import cz.obrirel.common.media.widget.MediaDownloadStateButton
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ItemMoleculePodcastBinding
import cz.obrirel.torvelor.media.offline.TorvelorOfflineMediaControllingViewHolder

/**
 * [IPodcastMoleculeViewHolder] implementation for Torvelor specifics.
 */
class TorvelorPodcastMoleculeViewHolder(
    private val binding: ItemMoleculePodcastBinding
) : TorvelorOfflineMediaControllingViewHolder<PodcastMolecule>(binding.root), IPodcastMoleculeViewHolder {
    /**
     * Delegates to the podcast interface's binding, which reaches this holder through
     * getPodcastMoleculeViewHolder.
     */
    override fun bind(item: PodcastMolecule) = bindPodcastMolecule(item)

    override val layout: Int get() = R.layout.item_molecule_podcast
    /**
     * Each view is found once, at construction. If an id is missing for a non-null property, the
     * failure happens when the holder is created rather than during binding.
     */
    override val container: FrameLayout = itemView.findViewById(R.id.container)
    override val loaderProgressBar: ProgressBar = itemView.findViewById(R.id.loadingProgressBar)
    override val title: TextView = itemView.findViewById(R.id.episode_title)
    override val seriesTitle: TextView = itemView.findViewById(R.id.series_title)
    override val published: TextView = itemView.findViewById(R.id.episode_published)
    override val fixedImage: ImageView = itemView.findViewById(R.id.episode_image)
    override val downloadButton: MediaDownloadStateButton = itemView.findViewById(R.id.episode_state)
    /**
     * The playlist and play buttons are nullable, so the layout may leave them out.
     */
    override val playlistButton: View? = itemView.findViewById<View>(R.id.episode_playlist_add)
    override val fixedDuration: TextView = itemView.findViewById(R.id.episode_duration)
    override val playButton: ImageView? = itemView.findViewById<ImageView>(R.id.episode_play)
    /**
     * A single progress indicator is reported to the base class.
     */
    override val progressViews: List<IProgressView> = listOf(itemView.findViewById(R.id.episode_play_progress))

    override fun bindMedia(item: IBaseMediaModel, queueProvider: IMediaContextQueueProvider?) {
        super.bindMedia(item,queueProvider)
        bindPodcastMoleculeMedia(item, queueProvider)
        // The hiding comes after both binding steps so that it overrides any visibility they set,
        // which keeps the duration divider and publish date hidden for every episode.
        binding.episodeDurationDivider.visibility = View.GONE
        published.visibility = View.GONE
    }


    override fun getPodcastMoleculeViewHolder(): OfflineMediaControllingViewHolder<PodcastMolecule> = this

}
