/*
 * Binds one podcast episode row. The row shows the title, series title, formatted publication
 * date, an optional square image and a divider. Playback, download state and progress are left to
 * the base holder through the overridden view properties. Clicking the row logs a statistics hit
 * and forwards to the holder's clickListener, and the play button also logs a hit after the base
 * handling.
 */
package cz.obrirel.torvelor.media.podcast.seriesDetail

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.widget.IProgressView
import cz.obrirel.common.media.widget.MediaDownloadStateButton
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.offline.TorvelorOfflineMediaControllingViewHolder
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.util.TorvelorDateFormatter

import java.util.Date

import kotlin.NotImplementedError

open class PodcastEpisodeViewHolder(itemView: View, val showImage: Boolean = true) : TorvelorOfflineMediaControllingViewHolder<PodcastEpisodeModel>(itemView) {

    /**
     * Both values are color resource IDs, not resolved colors.
     */
    override val playingColor: Int = R.color.media_playing_vh
    override var idleColor: Int = R.color.media_idle_vh

    private val title: TextView = itemView.findViewById(R.id.episode_title)
    private val divider: View = itemView.findViewById(R.id.podcast_episode_divider)
    private val serieTitle: TextView = itemView.findViewById(R.id.series_title)
    private val published: TextView = itemView.findViewById(R.id.episode_published)
    private val more: ImageView = itemView.findViewById(R.id.episode_more)
    private val fixedImage: ImageView = itemView.findViewById(R.id.episode_image)
    override val downloadButton: MediaDownloadStateButton = itemView.findViewById(R.id.episode_state)
    /**
     * Nullable, so a layout without this view still binds.
     */
    override val playlistButton: View? = itemView.findViewById(R.id.episode_playlist_add)
    override val fixedDuration: TextView = itemView.findViewById(R.id.episode_duration)
    /**
     * The view found here must implement IProgressView, otherwise the cast throws when the holder
     * is constructed.
     */
    override val progressViews: List<IProgressView> = listOf(itemView.findViewById<View>(R.id.episode_play_progress) as IProgressView)
    override val layout: Int
        get() = R.layout.item_podcast_episode

    override val playButton: ImageView? = itemView.findViewById(R.id.episode_play)

    fun bind(item: PodcastEpisodeModel, queueProvider: IMediaContextQueueProvider, isLastEpisode: Boolean = false) {
        // Base binding with the queue provider runs before this row's own fields are set.
        super.bind(item, queueProvider)
        val context = itemView.context
        title.text = item.mediaTitle
        serieTitle.text = item.originTitle
        // publicationDate is passed to Date as epoch milliseconds.
        published.text = TorvelorDateFormatter.getFormattedDate(context, Date(item.publicationDate))

        more.setOnClickListener { notImplementedClick(it) }
        fixedImage.setVisible(showImage)

        // Glide loads only when the image is shown, so hidden images cost no request.
        if (showImage) {
            Glide.with(context).load(item.originSquare176ImageUrl).into(fixedImage)
        }

        // The listener is replaced on every bind, so a recycled holder reports its current item.
        itemView.setOnClickListener({ onEpisodeClick(item, this, it) });
        // Hidden for the last episode, shown otherwise, so a recycled holder resets correctly.
        divider.visibility = if (isLastEpisode) View.GONE else View.VISIBLE
    }

    override fun onPlayButtonClick() {
        super.onPlayButtonClick()
        // mediaModel is nullable, so the stat call receives null id and title if nothing is bound.
        TorvelorStatUtil.hitPodcastPlayButtonClick(mediaModel?.mediaId, mediaModel?.mediaTitle)
    }

    companion object {
        private fun notImplementedClick(view: View) {
            throw NotImplementedError()
        }
        /**
         * Logs using item.id and item.title, then calls the holder's clickListener only if one is
         * set.
         */
        fun onEpisodeClick(item: PodcastEpisodeModel, holder: PodcastEpisodeViewHolder, it: View) {
            TorvelorStatUtil.hitPodcastCellClick(item.id, item.title)
            holder.clickListener?.onHolderClick(holder,item)
        }
    }
}
