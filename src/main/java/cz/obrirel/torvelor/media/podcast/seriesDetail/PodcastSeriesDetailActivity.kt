/*
 * Opens through startPodcastSeriesDetailActivity with a PodcastChannelModel in the intent, fills
 * the header from it and places PodcastSeriesDetailFragment below. The series and its id stay in
 * public properties, and bindHeader is public, so the header can be filled again with another
 * series. The toolbar's back arrow goes through onBackPressed, and the playlist close button hides
 * the playlist button.
 */
package cz.obrirel.torvelor.media.podcast.seriesDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton

import com.bumptech.glide.Glide

import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ActivityPodcastSeriesDetailBinding
import cz.obrirel.torvelor.media.widget.TorvelorMediaMiniPlayer
import cz.obrirel.torvelor.view.activity.TorvelorUserActivity

/**
 * One podcast series: its header (image, title, perex, episode count) above the episode list of
 * [PodcastSeriesDetailFragment].
 */
class PodcastSeriesDetailActivity : TorvelorUserActivity() {

    lateinit var binding: ActivityPodcastSeriesDetailBinding

    /** The series the screen was opened with, when the caller had it loaded. */
    var requestedSeries: PodcastChannelModel? = null

    /** The id of the series to show: the passed series' own. */
    var requestedId: String? = null

    /**
     * The mini player is looked up by id on each call and is null when the layout lacks it.
     */
    override fun getMiniPlayerControl(): TorvelorMediaMiniPlayer? = findViewById(R.id.media_miniplayer)

    /**
     * User and profile changes don't alter this screen.
     */
    override fun onUser(user: SznUserProfile?) {}

    override fun onUserProfile(profile: UserInfo?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedSeries = intent.getParcelableExtra(SERIES_KEY)
        // Without the series extra, both requestedSeries and requestedId stay null.
        requestedId = requestedSeries?.id

        binding = ActivityPodcastSeriesDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // The toolbar title is blanked; the series title goes into seriesTitleBar and
            // showTitle instead.
            title = ""
        }
        binding.toolbar.navigationIcon = CommonUtil.getTintedDrawable(this, R.drawable.ic_arrow_back_white, R.color.tint)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.playlistClose.setOnClickListener { binding.playlistBtn.setVisible(false) }

        bindHeader(requestedSeries)

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.detail_layout, PodcastSeriesDetailFragment())
                .commit()
        }
    }

    /** Header of the series; without a loaded series only the empty header shows. */
    fun bindHeader(series: PodcastChannelModel?) {
        // Without a series, the header keeps the layout's defaults.
        series ?: return
        binding.seriesTitleBar.text = series.title
        binding.showTitle.text = series.title
        // The subtitle is used only when description is null, not when it is empty.
        binding.showPerex.text = series.description ?: series.subtitle
        // The count both picks the plural form and fills the number, so 1 and 5 can produce
        // differently worded strings.
        binding.showEpisodeCount.text = resources.getQuantityString(R.plurals.episodes_count, series.episodesTotal, series.episodesTotal)
        // The image loads only when a URL exists, with the placeholder shown until it arrives.
        series.square800ImageUrl?.let { Glide.with(this).load(it).placeholder(R.drawable.ic_podcast_placeholder).into(binding.showImage) }
    }

    companion object {
        const val SERIES_KEY = "podcast_series"

        fun startPodcastSeriesDetailActivity(context: Context, series: PodcastChannelModel) {
            // No FLAG_ACTIVITY_NEW_TASK is added, so context is expected to be an Activity.
            context.startActivity(
                Intent(context, PodcastSeriesDetailActivity::class.java).putExtra(SERIES_KEY, series)
            )
        }
    }
}
