package cz.obrirel.torvelor.media

import android.content.Intent
import android.net.ConnectivityManager
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadService
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import cz.obrirel.common.media.offline.IMediaDownloadState
import cz.obrirel.common.media.controls.IMediaPlaybackListener
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.service.MediaService
import cz.obrirel.common.media.widget.MediaDownloadStateButton
import cz.obrirel.exo2.DownloadServiceExo2
import cz.obrirel.exo2.SznExo2Downloader
import cz.obrirel.torvelor.AppStart
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.media.player.MediaPlayerFragment
import cz.obrirel.torvelor.media.podcast.seriesDetail.PodcastSeriesDetailActivity
import cz.obrirel.torvelor.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * The Podcasty tab lists the shows and a show opens with its episode count and episodes;
 * An episode's download button stores the episode, and a tap on the stored episode's button
 * deletes it; an episode's play button plays it in the media screen (+10 s keeps the session
 * playing) and the main screen then shows the mini player; without a network, an episode never
 * downloaded tells that there is no connection. The podcast embedded in an article plays on a tap.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class PodcastTest {

    @get:Rule
    val app = AppStart()

    @Test
    fun aShowOfThePodcastsTabDownloadsPlaysAndDeletesItsEpisodes() {
        val (mainController, show) = openShow()
        val main = mainController.get()
        assertEquals("3 episodes", show.binding.showEpisodeCount.text.toString())

        // The download button starts the download service, which stores the episode
        val context = ApplicationProvider.getApplicationContext<TorvelorApplication>()
        val button = { row(show.window.decorView, "Summit v Bruselu")!!.findViewById<MediaDownloadStateButton>(R.id.episode_state) }
        button().performClick()
        var download: Intent? = null
        app.idleUntil {
            download = generateSequence { shadowOf(context).nextStartedService }.firstOrNull { it.component?.className == DownloadServiceExo2::class.java.name }
            download != null
        }
        val downloads = Robolectric.buildService(DownloadServiceExo2::class.java, download).create().startCommand(0, 1)
        app.idleUntil { button().state == IMediaDownloadState.STATE_OFFLINE }
        assertEquals(IMediaDownloadState.STATE_OFFLINE, button().state)

        // The play button plays the episode in the media screen; back on the main screen the mini player shows
        val service = main.serviceConnection.mediaBinder!!.getMediaService()!!
        val played = StartedEpisodes(service)
        AppStart.tap(row(show.window.decorView, "Nová přehrada")!!.findViewById(R.id.episode_play))
        val player = Robolectric.buildActivity(MediaActivity::class.java, app.started(show)).setup().get()
        app.idleUntil { service.mediaSessionCompat.controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.mediaSessionCompat.controller.playbackState?.state)
        assertEquals("1003", played.ids.first())
        // +10 s: the session still reads playing (the seek lands inside the buffered part)
        AppStart.tap(player.supportFragmentManager.fragments.filterIsInstance<MediaPlayerFragment>().first().view!!.findViewById(R.id.player_forward_10))
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.mediaSessionCompat.controller.playbackState?.state)
        assertEquals(IMediaDownloadState.STATE_OFFLINE, button().state)
        player.finish()

        // The stored episode's button asks before deleting; "Delete" removes the download, the row shows it not downloaded
        AppStart.tap(button())
        AppStart.tap(AppStart.find(ShadowDialog.getLatestDialog().window!!.decorView, "Delete")!!)
        var remove: Intent? = null
        app.idleUntil {
            remove = generateSequence { shadowOf(context).nextStartedService }.firstOrNull { it.action == DownloadService.ACTION_REMOVE_DOWNLOAD }
            remove != null
        }
        val stored = SznExo2Downloader.DownloadUtils.downloaderLazy(context).downloadIndex
        val id = remove!!.getStringExtra(DownloadService.KEY_CONTENT_ID)!!
        assertEquals(Download.STATE_COMPLETED, stored.getDownload(id)?.state)
        downloads.withIntent(remove).startCommand(0, 2)
        app.idleUntil { button().state == IMediaDownloadState.STATE_ONLINE && stored.getDownload(id) == null }
        assertEquals(IMediaDownloadState.STATE_ONLINE, button().state)
        assertNull(stored.getDownload(id))
        show.finish()
        mainController.restart().resume()
        app.idleUntil { main.findViewById<View>(R.id.media_miniplayer).isShown }
        assertTrue(main.findViewById<View>(R.id.media_miniplayer).isShown)
        // the queue went on from 1003: the mini player names the episode being started
        val miniTitle = main.findViewById<TextView>(R.id.media_miniplayer_title)
        val started = { service.mediaManager.getLastPlayedMedia()?.mediaTitle }
        app.idleUntil { played.ids.size > 1 && miniTitle.text == started() }
        assertTrue(played.ids.size > 1)
        assertEquals(started(), miniTitle.text.toString())
        // the mini player's icon pauses the episode that plays and a second tap resumes it
        val manager = service.mediaManager
        val icon = main.findViewById<View>(R.id.media_miniplayer_icon)
        app.idleUntil { manager.isPlaying && icon.isEnabled }
        AppStart.tap(icon)
        assertTrue(manager.isPaused)
        AppStart.tap(icon)
        app.idleUntil { manager.isPlaying }
        assertTrue(manager.isPlaying)
        // the media session is active and names the episode that played last and its show
        app.idleUntil { sessionMetadata(service)?.getString(MediaMetadataCompat.METADATA_KEY_TITLE) == played.models.last().mediaTitle }
        assertEquals(played.models.last().mediaTitle, sessionMetadata(service)?.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        assertEquals("Ranní briefing", sessionMetadata(service)?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
        assertTrue(service.mediaSessionCompat.isActive)
    }

    @Test
    fun aPodcastEmbeddedInAnArticlePlaysOnATap() {
        val detail = app.openFromHome("Nová přehrada zadrží vodu pro tři okresy")
        val article = detail.getActiveDetailFragment()!!.recyclerView!!
        var embed: TextView? = null
        app.idleUntil {
            embed = AppStart.find(article, "Nová přehrada")
            if (embed == null) article.scrollBy(0, 300)
            embed != null
        }
        val played = StartedEpisodes(detail.serviceConnection.mediaBinder!!.getMediaService()!!)
        AppStart.tap(embed!!)
        Robolectric.buildActivity(MediaActivity::class.java, app.started(detail)).setup()
        app.idleUntil { played.ids.isNotEmpty() }
        assertEquals(listOf("1003"), played.ids.take(1))
    }

    /** The episode's source fetched its document on a thread of its own, which ends once idle. */
    @Test
    fun anEpisodePlayingLeavesNoIdleFetchThreadBehind() {
        val (_, show) = openShow()
        val played = StartedEpisodes(show.serviceConnection.mediaBinder!!.getMediaService()!!)
        AppStart.tap(row(show.window.decorView, "Nová přehrada")!!.findViewById(R.id.episode_play))
        Robolectric.buildActivity(MediaActivity::class.java, app.started(show)).setup()
        app.idleUntil { played.ids.isNotEmpty() }
        val fetchThreads = { Thread.getAllStackTraces().keys.filter { it.threadGroup?.name == "SznExo2Playback" } }
        Thread.sleep(3_000) // the episode's document was fetched; its source's fetch thread has nothing more to do
        assertEquals(emptyList<Thread>(), fetchThreads())
    }

    @Test
    fun withTheNetworkGoneAnEpisodeNeverDownloadedTellsThereIsNoConnection() {
        val (_, show) = openShow()
        // the network is gone: the device has no active network and the servers are out of reach
        shadowOf(show.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.server.stop()
        AppStart.tap(row(show.window.decorView, "Nová přehrada")!!.findViewById(R.id.episode_play))
        Robolectric.buildActivity(MediaActivity::class.java, app.started(show)).setup()
        val message = show.getString(R.string.error_media_no_connection)
        app.idleUntil { ShadowToast.getTextOfLatestToast() == message }
        assertEquals(message, ShadowToast.getTextOfLatestToast())
    }

    /** Opens the Podcasty tab and its show "Ranní briefing" (the main screen stopped behind it) once its episodes are listed. */
    private fun openShow(): Pair<ActivityController<MainActivity>, PodcastSeriesDetailActivity> {
        val mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainController.get()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        app.idleUntil { (0 until tabs.tabCount).any { tabs.getTabAt(it)?.text == "Podcasty" } }
        tabs.getTabAt((0 until tabs.tabCount).first { tabs.getTabAt(it)?.text == "Podcasty" })!!.view.performClick()
        val podcasts = { main.supportFragmentManager.findFragmentByTag("podcast_fragment")?.view }
        app.idleUntil { podcasts()?.let { views(it).any { v -> v.id == R.id.series_title } } == true }
        AppStart.tap(views(podcasts()!!).first { it.id == R.id.series_title && (it as TextView).text == "Ranní briefing" })
        mainController.pause().stop()
        val show = Robolectric.buildActivity(PodcastSeriesDetailActivity::class.java, app.started(main)).setup().get()
        app.idleUntil { row(show.window.decorView, "Rozpočet města") != null }
        return mainController to show
    }

    /**
     * Takes down the episodes that the media service starts playing, in order: a short episode may
     * end, and the queue go on, before the test looks.
     * (The service holds its listeners weakly: the test keeps this one.)
     */
    private class StartedEpisodes(service: MediaService) : IMediaPlaybackListener {
        val models = mutableListOf<IBaseMediaModel>()
        val ids get() = models.map { it.mediaId }
        init { service.mediaManager.addListener(this) }
        override fun onStartPlayback(model: IBaseMediaModel) { models.add(model) }
    }

    /** The metadata that the service set on its media session (Robolectric's MediaController does not read the session's). */
    private fun sessionMetadata(service: MediaService): MediaMetadataCompat? =
        ReflectionHelpers.getField(ReflectionHelpers.getField<Any>(service.mediaSessionCompat, "mImpl"), "mMetadata")

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The list row that shows [title]. */
    private fun row(root: View, title: String): View? =
        views(root).firstOrNull { it.parent is RecyclerView && AppStart.find(it, title) != null }
}
