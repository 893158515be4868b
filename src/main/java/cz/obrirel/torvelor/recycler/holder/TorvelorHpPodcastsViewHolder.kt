/*
 * Shows a homepage block of podcast episodes as a horizontal list, newest first, and keeps one
 * observer on the main activity's sections while the row is in use. bind resets the nested
 * RecyclerView's decoration and layout manager, gives it a fresh adapter over the sorted episodes,
 * and then registers the observer. Attaching to the window registers the observer again, and
 * detaching removes it. sectionsObserver is the state the three paths share: each registration
 * first removes the stored observer. The nested adapter is the click listener for every episode
 * holder, and a tap opens the media player with the tapped episode and the whole list.
 */
package cz.obrirel.torvelor.recycler.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.BranchClickListener
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IAttachableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ItemHpPodcastsBinding
import cz.obrirel.torvelor.media.MediaActivity
import cz.obrirel.torvelor.media.recycler.SeriesHorizontalPaddingDecoration
import cz.obrirel.torvelor.model.PodcastHpModel
import cz.obrirel.torvelor.util.TorvelorDateFormatter
import cz.obrirel.torvelor.view.activity.MainActivity
import home.SectionsOrDocumentsObserver
import java.util.ArrayList
import java.util.Date

class TorvelorHpPodcastsViewHolder(itemView: View) : BaseViewHolder<PodcastHpModel>(itemView), IAttachableViewHolder {

    companion object {
        const val VIEW_TYPE = 0
    }

    /**
     * The binding is bound to itemView, so the inflated layout must contain the ids used here,
     * such as podcastSeriesAllRecycler.
     */
    val binding = ItemHpPodcastsBinding.bind(itemView)

    /**
     * Created once per holder, so bind can remove and re-add this same instance.
     */
    private val seriesDecoration = SeriesHorizontalPaddingDecoration(itemView.context)

    private var sectionsObserver: SectionsOrDocumentsObserver? = null

    override fun bind(item: PodcastHpModel) {

        // Removing before adding stops a reused holder from stacking one more padding decoration
        // on each bind. On the first bind there is nothing to remove.
        binding.podcastSeriesAllRecycler.removeItemDecoration(seriesDecoration)
        binding.podcastSeriesAllRecycler.addItemDecoration(seriesDecoration)
        binding.podcastSeriesAllRecycler.layoutManager =
            LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)

        // Sorts newest first and keeps the input order of equal dates. For example, dates 100,
        // 300, 200 become 300, 200, 100.
        val sortedList = item.models.sortedByDescending { it.publicationDate }
        binding.podcastSeriesAllRecycler.adapter = PodcastEpisodeAdapter(sortedList)

        // bind and onViewAttachedToWindow both call this. The observer stored earlier is removed
        // first, so repeated calls swap observers instead of adding more.
        observeSections()
    }

    override val layout: Int get() = R.layout.item_podcast_series_all

    /**
     * Holds the sorted episodes and acts as the click listener it passes to each episode holder.
     */
    class PodcastEpisodeAdapter(private val items: List<PodcastEpisodeModel>) :
        RecyclerView.Adapter<PodcastEpisodeViewHolder>(), IClickableViewholderListener {
        override fun onBindViewHolder(holder: PodcastEpisodeViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastEpisodeViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hp_podcast_episode, parent, false)
            return PodcastEpisodeViewHolder(view, this)
        }

        override fun getItemCount() = items.size

        /**
         * Uses the tapped view's context. item becomes null if it is not an IBaseMediaModel. The
         * playlist is a new ArrayList holding all items in the adapter's newest-first order.
         */
        override fun onHolderClick(holder: BaseViewHolder<*>, item: Any?, tag: Any?) {
            holder.itemView.context.apply {
                MediaActivity.startActivity(
                    this,
                    MediaActivity.StartingPoint.PLAYER,
                    item as? IBaseMediaModel,
                    ArrayList<IBaseMediaModel>().apply { addAll(items) },
                    MediaPlaybackContext.RECOMMENDED,
                    false
                )
            }
        }
    }


    /**
     * clickListener is the owning adapter, passed in by onCreateViewHolder.
     */
    class PodcastEpisodeViewHolder(itemView: View, override var clickListener: IClickableViewholderListener?) :
        BaseViewHolder<PodcastEpisodeModel>(itemView), IClickableViewHolder {

        companion object {
            const val VIEW_TYPE = 0
        }

        private val seriesImage = itemView.findViewById<ImageView>(R.id.series_image)
        private val publishedView = itemView.findViewById<TextView>(R.id.episode_published)
        private val titleView = itemView.findViewById<TextView>(R.id.episode_title)
        private val durationView = itemView.findViewById<TextView>(R.id.episode_duration)

        override val layout: Int get() = R.layout.item_podcast_single_serie

        override fun bind(item: PodcastEpisodeModel) {

            val context = itemView.context
            // Sets the image width to its height so the cover is square. For example, a height of
            // 120 px gives a width of 120 px.
            val lp = seriesImage.layoutParams
            lp.width = lp.height
            seriesImage.layoutParams = lp

            // Glide ties the request to seriesImage, so a request for this view replaces the
            // earlier one when the holder is rebound.
            Glide.with(seriesImage)
                .load(item.originSquare400ImageUrl)
                .into(seriesImage)

            // The listener is replaced on every bind, so a reused holder acts on its current
            // episode.
            itemView.setOnClickListener(BranchClickListener(this, item, 25))

            // publicationDate goes to Date(long), so it is read as milliseconds since the epoch.
            publishedView.text =
                TorvelorDateFormatter.getFormattedDate(context, Date(item.publicationDate))

            titleView.text = item.title

            // with() brings the formatter's extension into scope for the duration value.
            durationView.text = with(TorvelorDateFormatter) { item.duration.formatDurationPodcast() }

        }
    }

    private fun observeSections() {
        // This is null when the host is not a MainActivity. In that case nothing is removed or
        // observed, but a new observer object is still stored.
        val mainActivity = getActivity(itemView) as? MainActivity
        sectionsObserver?.let { observer ->
            //first remove previous observer
            mainActivity?.sectionVM?.sections?.removeObserver(observer)
        }
        sectionsObserver = SectionsOrDocumentsObserver(mainActivity, this, 0)

        // The activity is the lifecycle owner, so LiveData delivers updates only while it is
        // started.
        mainActivity?.sectionVM?.sections?.let { sections ->
            sectionsObserver?.let {
                //observe section changes
                sections.observe(mainActivity, it)
            }
        }
    }

    override fun onViewAttachedToWindow() {
        //observe sections, when attached
        observeSections()
    }

    override fun onViewDetachedFromWindow() {
        //remove sections observer, when detached
        sectionsObserver?.let { observer ->
            (getActivity(itemView) as? MainActivity)?.sectionVM?.sections?.removeObserver(observer)
        }
        // Clearing the field lets the next attach build a new observer instead of reusing the
        // removed one.
        sectionsObserver = null
    }

}
