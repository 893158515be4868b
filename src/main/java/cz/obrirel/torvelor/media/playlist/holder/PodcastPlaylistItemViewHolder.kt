/*
 * Fills a podcast episode row with its title, publication date, artwork and length, then passes
 * interactions to the playlist's click listener. The base bind runs first, so the progress
 * subscription and playing state are set before the text and image. Tap, long press and the drag
 * handle each report to the weakly held listener, and a left swipe asks it to delete the row. The
 * play icon switches to a progress variant once any progress exists.
 */
package cz.obrirel.torvelor.media.playlist.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.playlist.viewmodel.MediaPlaylistViewmodel
import cz.obrirel.torvelor.util.TorvelorDateFormatter
import java.util.Date

/**
 * Podcast item view holder for playlist screen.
 */
class PodcastPlaylistItemViewHolder(itemView: View) : PlaylistItemViewHolder<PodcastEpisodeModel>(
    itemView
) {
    private val image: ImageView = itemView.findViewById(R.id.podcast_image)
    private val title: TextView = itemView.findViewById(R.id.podcast_title)
    private val date: TextView = itemView.findViewById(R.id.podcast_date)
    override val selectOverlay: View = itemView.findViewById(R.id.podcast_select_overlay)
    override val playButton: ImageView = itemView.findViewById(R.id.episode_play)
    private val moveButton: View = itemView.findViewById(R.id.move)
    private val foreground: ViewGroup = itemView.findViewById(R.id.foreground_layout)
    override val fixedDuration: TextView = itemView.findViewById(R.id.podcast_length)
    override val selectableLayout: View
        get() = foreground
    override val layout: Int
        get() = R.layout.item_playlist_podcast

    override fun bind(
        item: PodcastEpisodeModel,
        vm: MediaPlaylistViewmodel?
    ) {
        super.bind(item, vm)
        title.text = item.mediaTitle
        // publicationDate goes to Date as epoch milliseconds.
        date.text = TorvelorDateFormatter.getFormattedDate(
            itemView.context, Date(
                item.publicationDate
            )
        )
        // Falls back to the origin image URL when the 176 URL is null, and stores nothing in
        // Glide's disk cache.
        Glide.with(itemView.context)
            .asBitmap()
            .load(
                item.square176ImageUrl ?: item.originSquare176ImageUrl
            )
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(image)
        itemView.setOnClickListener { onItemClick(this, item, it) }
        // Returning true consumes the long press, so the normal click does not also fire.
        itemView.setOnLongClickListener { view: View? ->
            clickListener?.onHolderLongClick(this, item)
            true
        }
        // Starts a drag as soon as the handle is pressed (action 0 is ACTION_DOWN). performClick
        // keeps accessibility click semantics. The listener consumes every touch on the handle.
        moveButton.setOnTouchListener { _, motionEvent ->
            if (motionEvent.actionMasked == 0) {
                clickListener?.onStartDrag(this)
                moveButton.performClick()
            }
            true
        }
    }

    /**
     * Left swipe asks the listener to delete this row; right swipe keeps the base no-op.
     */
    override fun onSwipedLeft(position: Int) {
        clickListener?.onSwipeDelete(this)
    }

    override fun refreshProgressViews(context: Context) {
        val mediaPosition = mediaProgressPosition
        // A finished item reports its full duration as position, so it also gets the progress icon
        // when its duration is positive.
        playButton.setImageResource(if (mediaPosition > 0) R.drawable.ic_podcast_progress_play else R.drawable.ic_media_play)
        super.refreshProgressViews(context)
    }

    companion object {
        /**
         * Shared tap handler that forwards the holder and item to the listener, if it is still
         * alive.
         */
        fun onItemClick(viewHolder: PodcastPlaylistItemViewHolder, item: PodcastEpisodeModel, view: View) {
            viewHolder.clickListener?.onHolderClick(viewHolder, item)
        }
    }
}
