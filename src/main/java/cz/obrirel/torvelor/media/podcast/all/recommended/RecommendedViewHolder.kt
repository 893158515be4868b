/*
 * Shows up to 15 podcast episodes in a horizontal carousel that snaps page by page and has dot
 * indicators. Each bind of the outer holder rebuilds the snap helper, decorations, layout manager,
 * adapter and a scroll listener. It also keeps the last snapped page in lastPosition so that a
 * rebind scrolls back to it. The adapter passes itself to each episode holder as the queue
 * provider, and supplies the whole episode list as the playback queue along with the given
 * playback context. Each episode holder fills in title, series, date and image, and sizes itself
 * to 88% of screen width. It tints its card by play state and records stat hits for play and card
 * taps.
 */
package cz.obrirel.torvelor.media.podcast.all.recommended

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.cns.media.controls.MediaControllingAdapter
import cz.obrirel.cns.util.FontManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.widget.IProgressView
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.setLpwidth
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.offline.TorvelorOfflineMediaControllingViewHolder
import cz.obrirel.torvelor.media.podcast.all.SeriesRecommendedPaddingDecoration
import cz.obrirel.torvelor.media.util.TorvelorMediaUtils
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.util.TorvelorDateFormatter
import cz.obrirel.cns.widget.DotIndicatorDecoration

import java.lang.ref.WeakReference
import java.util.Date

import kotlin.math.roundToInt

class RecommendedViewHolder(itemView: View) : BaseViewHolder<List<PodcastEpisodeModel>>(itemView)
{

    private val recycler = itemView.findViewById<RecyclerView>(R.id.podcast_recommended_recycler)

    private val dotDecoration = DotIndicatorDecoration.Builder()
        .activeColor(ContextCompat.getColor(itemView.context, R.color.color_onboarding_dot_active))
        .inactiveBorderColor(ContextCompat.getColor(itemView.context, R.color.color_onboarding_dot))
        .inactiveColor(ContextCompat.getColor(itemView.context, R.color.color_onboarding_dot))
        .build()

    private val paddingDecoration = SeriesRecommendedPaddingDecoration(itemView.context)
    /**
     * The scroll listener resets this flag on drag and sets it on the following idle, so each drag
     * gesture records at most one scroll stat.
     */
    private var scrollHit = false
    /**
     * Holds the adapter position of the page snapped last, and survives rebinds of this holder.
     */
    private var lastPosition = 0

    override fun bind(item: List<PodcastEpisodeModel>) {
        // Plain binds use the RECOMMENDED playback context.
        bind(item, MediaPlaybackContext.RECOMMENDED)
    }

    fun bind(item: List<PodcastEpisodeModel>, playbackContext: IMediaPlaybackContext) {
        // PagerSnapHelper.attachToRecyclerView throws if the RecyclerView already has a fling
        // listener, so clearing it lets a rebind attach a new helper.
        recycler.onFlingListener = null
        val sph = PagerSnapHelper()
        sph.attachToRecyclerView(recycler)
        recycler.apply {
            // Both decorations are removed before being added again, so rebinding keeps exactly
            // one of each, in the same order.
            removeItemDecoration(dotDecoration)
            removeItemDecoration(paddingDecoration)
            addItemDecoration(dotDecoration)
            addItemDecoration(paddingDecoration)
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = PodcastRecommendedAdapter(item, playbackContext)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // When scrolling stops, the snapped card's adapter position is stored,
                            // for example 2 after swiping to the third card. If there is no snap
                            // view, it falls back to 0.
                            lastPosition = sph.findSnapView(recycler.layoutManager)?.let {
                                recycler?.layoutManager?.getPosition(it)
                            } ?: 0
                            if (!scrollHit) {
                                scrollHit = true
                                TorvelorStatUtil.hitPodcastNewestScroll()
                            }
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> scrollHit = false
                    }
                }
            })
            // On first bind this is page 0, and on later binds it is the page saved by the idle
            // handler.
            scrollToPosition(lastPosition)
            setOnTouchListener { view, motionEvent ->
                // Keeps the parent views from intercepting the touch events
                view.parent.requestDisallowInterceptTouchEvent(true)
                // Returning false lets the RecyclerView still handle the touch itself.
                false
            }
        }
    }

    override val layout: Int get() = R.layout.item_podcast_recommended

    class PodcastRecommendedAdapter(
        private val items: List<PodcastEpisodeModel>,
        private val playbackContext: IMediaPlaybackContext
    ) : MediaControllingAdapter<PodcastRecommendedViewHolder>()
    {
        override fun onBindViewHolder(holder: PodcastRecommendedViewHolder, position: Int) {
            holder.bindMedia(items[position], this)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastRecommendedViewHolder {
            return PodcastRecommendedViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_podcast_recommended_episode, parent, false)
            ).apply {
                // The as? cast stores null when the context is not an AppCompatActivity, and the
                // weak reference keeps the holder from keeping the activity reachable.
                owner = WeakReference(itemView.getActivity() as? AppCompatActivity)
                clickListener = TorvelorMediaUtils.getPodcastHolderClickListener()
            }
        }

        // At most 15 recommended episodes are shown
        override fun getItemCount(): Int {
            // 20 episodes show 15 cards and 4 show 4.
            return if(items.size > 15) {
                15
            } else {
                items.size
            }
        }

        /**
         * The queue is the whole list, so it can include episodes past the 15 shown cards.
         */
        override fun getMediaQueue(item: IBaseMediaModel): List<IBaseMediaModel> = items

        override val mediaPlaybackContext get() = playbackContext
    }

    class PodcastRecommendedViewHolder(itemView: View) :
        TorvelorOfflineMediaControllingViewHolder<PodcastEpisodeModel>(itemView)
    {
        private val title = itemView.findViewById<TextView>(R.id.episode_title)
        private val series = itemView.findViewById<TextView>(R.id.episode_series)
        private val published = itemView.findViewById<TextView>(R.id.episode_published)
        private val fixedImage = itemView.findViewById<ImageView>(R.id.episode_image)
        private val card = itemView.findViewById<View>(R.id.recommend_card)
        private val more = itemView.findViewById<ImageView>(R.id.episode_more)
        private val download = itemView.findViewById<ImageView>(R.id.episode_download)
        override val playlistButton: ImageButton = itemView.findViewById(R.id.episode_playlist_add)

        /**
         * This is null when the bound model is not a PodcastEpisodeModel, which leaves the image
         * URL and the play stat IDs null.
         */
        private val episode get() = mediaModel as? PodcastEpisodeModel

        override val fixedDuration: TextView? = itemView.findViewById<TextView>(R.id.episode_duration)
        override val playButton: ImageView? = itemView.findViewById<ImageView>(R.id.episode_play)
        /**
         * The progress view in the layout must implement IProgressView, or this cast throws when
         * the holder is created.
         */
        override val progressViews = listOf<IProgressView>(itemView.findViewById<View>(R.id.episode_play_progress) as IProgressView)

        override var limitMaximumTextScale: Float = FontManager.FontScaleEnum.VERY_LARGE.scale

        override fun bindMedia(item: IBaseMediaModel, queueProvider: IMediaContextQueueProvider?) {
            super.bindMedia(item, queueProvider)
            title.text = item.mediaTitle
            series.text = item.originTitle
            series.setOnClickListener {  }
            // mediaPublicationDate is read as milliseconds since the epoch by the Date(Long)
            // constructor.
            published.text = TorvelorDateFormatter.getFormattedDate(itemView.context, Date(item.mediaPublicationDate))
            // The episode's own square image is used first, and originSquare400ImageUrl is used
            // when that is null.
            Glide.with(fixedImage).load(episode?.square400ImageUrl ?: episode?.originSquare400ImageUrl).into(fixedImage)
            more.setOnClickListener { TODO() }
            download.setOnClickListener { TODO() }
            card.setOnClickListener { onCardClick(item, this, it) }
            // These system metrics give the full screen width, not the window width: 1080px gives
            // 1080 × 0.88 = 950.4, rounded to 950.
            val displayWidth = Resources.getSystem().displayMetrics.widthPixels
            itemView.setLpwidth((displayWidth * 0.88f).roundToInt())
        }

        override fun onPlayButtonClick() {
            super.onPlayButtonClick()
            // The stat hit is recorded after the base play handling runs.
            TorvelorStatUtil.hitPodcastNewestClickPlay(episode?.id, episode?.title)
        }

        override val layout: Int get() = R.layout.item_podcast_recommended_episode
        /**
         * The setter ignores values, so idle cards always use background_light.
         */
        override var idleColor: Int
            get() = R.color.background_light
            set(value) {}
        override val playingColor get() = R.color.media_playing_vh
        /**
         * itemView must be a CardView, or either branch throws. The color resource IDs are
         * resolved through the item view's context.
         */
        override fun setBackgroundColor(isPlaying: Boolean) {
            if (isPlaying) {
                (itemView as CardView).setCardBackgroundColor(ContextCompat.getColor(itemView.context, playingColor))
            } else {
                (itemView as CardView).setCardBackgroundColor(ContextCompat.getColor(itemView.context, idleColor))
            }
        }

        companion object {
            /**
             * The stat hit is recorded first. The tap is then passed to the clickListener set in
             * onCreateViewHolder, and nothing more happens if that is null.
             */
            fun onCardClick(item: IBaseMediaModel, holder: PodcastRecommendedViewHolder, view: View) {
                TorvelorStatUtil.hitPodcastNewestClickCell(item.mediaId, item.mediaTitle)
                holder.clickListener?.onHolderClick(holder, item)
            }
        }
    }
}
