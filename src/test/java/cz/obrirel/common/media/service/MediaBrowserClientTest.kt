package cz.obrirel.common.media.service

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.TorvelorApplication
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.contentapi.ContentApiServer

/** J25: a media browser client (a car head unit) connects to MediaService and browses the podcast shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = cz.obrirel.torvelor.TestTorvelorApplication::class)
class MediaBrowserClientTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))

    @Before
    fun setUp() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aBrowserClientBrowsesThePodcastShows() {
        val app = ApplicationProvider.getApplicationContext<TorvelorApplication>()
        val component = ComponentName(app, MediaService::class.java)
        val bind = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component)
        val service = Robolectric.buildService(MediaService::class.java, bind).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(bind))
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)

        var connected = false
        val browser = MediaBrowserCompat(app, component, object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() { connected = true }
        }, null)
        browser.connect()
        idleUntil { connected }

        val loaded = HashMap<String, List<MediaBrowserCompat.MediaItem>>()
        fun browse(id: String): List<MediaBrowserCompat.MediaItem> {
            browser.subscribe(id, object : MediaBrowserCompat.SubscriptionCallback() {
                override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) { loaded[parentId] = children }
            })
            idleUntil { loaded.containsKey(id) }
            return loaded[id].orEmpty()
        }
        val home = browse(browse(browser.root).first().mediaId!!)
        val show = home.first { it.description.title == "Ranní briefing" }
        assertTrue(show.isBrowsable)

        val episodes = browse(show.mediaId!!)
        val titles = episodes.map { it.description.title.toString() }
        assertEquals(listOf("Nová přehrada", "Summit v Bruselu", "Rozpočet města"), titles)
        assertTrue(episodes.all { it.isPlayable })
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
