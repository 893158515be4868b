/*
 * Binds a podcast episode row. Its views are looked up once when the holder is built, and bind and
 * bindMedia pass the item to the podcast-specific binding helpers. Colors, icons and the layout
 * are fixed values, and idleColor matches playingColor, so the tint stays the same whether or not
 * the episode is playing.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import cz.obrirel.cns.R
import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.cns.molecule.PodcastMolecule
import cz.obrirel.cns.offline.OfflineMediaControllingViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.widget.IProgressView
import cz.obrirel.common.media.widget.MediaDownloadStateButton

/**
 * ViewHolder for [PodcastMolecule]
 */
open class PodcastMoleculeViewHolder(itemView: View) : OfflineMediaControllingViewHolder<PodcastMolecule>(itemView),
        IPodcastMoleculeViewHolder {


    override val playingColor = R.color.color_white
    override val idleColor = playingColor
    override val playIconRes = R.drawable.ic_media_notification_play
    override val pauseIconRes = R.drawable.ic_media_notification_pause
    /**
     * If the layout lacks one of these ids, construction fails on the non-null views.
     * playlistButton and playButton are nullable, so layouts may leave them out.
     */
    override val container: FrameLayout = itemView.findViewById(R.id.container)
    override val loaderProgressBar: ProgressBar = itemView.findViewById(R.id.loadingProgressBar)
    override val title:TextView = itemView.findViewById(R.id.episode_title)
    override val seriesTitle:TextView = itemView.findViewById(R.id.series_title)
    override val published:TextView = itemView.findViewById(R.id.episode_published)
    override val fixedImage:ImageView = itemView.findViewById(R.id.episode_image)
    override val downloadButton:MediaDownloadStateButton = itemView.findViewById(R.id.episode_state)
    override val playlistButton: View? = itemView.findViewById(R.id.episode_playlist_add)
    override val fixedDuration: TextView = itemView.findViewById(R.id.episode_duration)
    override val playButton: ImageView? = itemView.findViewById(R.id.episode_play)
    /**
     * The single progress view is wrapped in a list to fit the list-typed progressViews contract.
     */
    override val progressViews: List<IProgressView> = listOf(itemView.findViewById(R.id.episode_play_progress))

    companion object {}

    override fun bind(item: PodcastMolecule) {
        bindPodcastMolecule(item)
    }

    /**
     * Returns this instance, so code typed against IPodcastMoleculeViewHolder can reach the
     * concrete holder and its views.
     */
    override fun getPodcastMoleculeViewHolder(): PodcastMoleculeViewHolder {
        return this
    }

    override fun bindMedia(item: IBaseMediaModel, queueProvider: IMediaContextQueueProvider?) {
        // The base binding runs first, then the podcast-specific media binding runs with the same
        // queue provider.
        super.bindMedia(item, queueProvider)
        bindPodcastMoleculeMedia(item, queueProvider)
    }

    override val layout: Int get() {
        return R.layout.item_molecule_podcast
    }

    /**
     * Any click on the playlist button is ignored here, whatever the item or the login state.
     */
    override fun getPlaylistButtonClickListener(view: View, item: IBaseMediaModel, isLogin: Boolean): View.OnClickListener {
        return View.OnClickListener { }
    }

}
