package cz.obrirel.torvelor.view.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.cns.model.Author
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.MediaActivity
import cz.obrirel.torvelor.media.podcast.seriesDetail.PodcastSeriesDetailActivity
import cz.obrirel.torvelor.media.podcast.seriesDetail.PodcastSeriesDetailFragment
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.contentapi.ContentApiServer

/**
 * The screens written in place of the first commit's missing ones open as their callers open them
 * and show what the stand-in content API serves.
 */
@RunWith(RobolectricTestRunner::class)
class WrittenScreensTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun pointTheAppAtTheLocalServer() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun authorTimelineShowsTheAuthorAndTheirArticles() {
        // as AuthorTimelineActivity.startAuthorTimelineActivity, with an author of the authors tab
        val author = Author(JSONArray(File("stubs/contentapi-data/authors.json").readText()).getJSONObject(0))
        val intent = Intent(context, AuthorTimelineActivity::class.java).putExtra(AuthorTimelineActivity.AUTHOR_KEY, author)
        val activity = Robolectric.buildActivity(AuthorTimelineActivity::class.java, intent).setup().get()
        idleUntil { "Zastupitelé schválili rozpočet města" in texts(activity.binding.authorTimelineRecyclerView) }

        assertEquals("Jana Nováková", activity.binding.authorTimelineName.text.toString())
        assertEquals("redaktorka", activity.binding.authorTimelineRole.text.toString())
        val shown = texts(activity.binding.authorTimelineRecyclerView)
        assertTrue(shown.contains("Zastupitelé schválili rozpočet města"))
        assertTrue(shown.none { it == "Derby skončilo bez gólů" })
    }

    @Test
    fun podcastSeriesShowsItsHeaderAndEpisodes() {
        // as the series holders of the podcasts tab do, with a series as the channels query gives it
        val series = PodcastChannelModel(podcasts().getJSONArray("channels").getJSONObject(0), context)
        val intent = Intent(context, PodcastSeriesDetailActivity::class.java).putExtra(PodcastSeriesDetailActivity.SERIES_KEY, series)
        val activity = Robolectric.buildActivity(PodcastSeriesDetailActivity::class.java, intent).setup().get()
        val list = activity.findViewById<View>(R.id.podcastSeriesDetailRecycler)
        idleUntil { "Nová přehrada" in texts(list) }

        assertEquals("Ranní briefing", activity.binding.showTitle.text.toString())
        assertEquals("Každé ráno to hlavní za deset minut.", activity.binding.showPerex.text.toString())
        // newest first; the list holds this series' three episodes, not those of "Po zápase"
        assertTrue(texts(list).contains("Nová přehrada"))
        val fragment = activity.supportFragmentManager.fragments.first() as PodcastSeriesDetailFragment
        val episodes = fragment.podcastDetailVM.items.value!!.mapNotNull { (it?.content as? PodcastEpisodeModel)?.title }
        assertEquals(listOf("Nová přehrada", "Summit v Bruselu", "Rozpočet města"), episodes)
    }

    @Test
    fun mediaPlayerPageShowsThePlayerOfTheMediaScreen() {
        // as TorvelorHpPodcastsViewHolder opens an episode: MediaActivity.startActivity(.., PLAYER, episode, queue, RECOMMENDED)
        val episode = PodcastEpisodeModel(podcasts().getJSONArray("episodes").getJSONObject(0), context)
        val intent = Intent(context, MediaActivity::class.java)
            .putExtra(MediaActivity.PAGER_POSITION, MediaActivity.MediaPagerAdapter.PLAYER_POSITION)
            .putExtra(MediaActivity.START_PLAYING_MODEL, episode as IBaseMediaModel)
            .putParcelableArrayListExtra(MediaActivity.START_MEDIA_QUEUE, arrayListOf<IBaseMediaModel>(episode))
            .putExtra(MediaActivity.START_MEDIA_PLAYBACK_CONTEXT, MediaPlaybackContext.RECOMMENDED.type())
            .putExtra(MediaActivity.START_MEDIA_QUEUE_ON_REPEAT, false)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val activity = Robolectric.buildActivity(MediaActivity::class.java, intent).setup().get()
        idleUntil { activity.findViewById<TextView>(R.id.playing_episode_title)?.text?.toString() == "Rozpočet města" }

        assertEquals(MediaActivity.MediaPagerAdapter.PLAYER_POSITION, activity.binding.viewPager.currentItem)
        assertEquals(View.VISIBLE, activity.binding.mediaPlayerTopBar.visibility)
        assertEquals("Rozpočet města", activity.findViewById<TextView>(R.id.playing_episode_title).text.toString())
        assertEquals("1.0x", activity.findViewById<TextView>(R.id.player_speed).text.toString())
    }

    private fun podcasts() = JSONObject(File("stubs/contentapi-data/podcasts.json").readText().replace("{base}", "http://127.0.0.1:${server.port}"))

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
