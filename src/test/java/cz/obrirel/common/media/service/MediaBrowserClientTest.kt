/*
 * Runs MediaService under Robolectric and talks to it through a MediaBrowserCompat, with the
 * content and podcast backends pointed at a local ContentApiServer that serves
 * stubs/contentapi-data. The service is created directly and registered as the bind target for its
 * component, so the browser's connect reaches it. Each connect, browse, search and play step then
 * pumps the main looper until its callback has fired. Playback is started through the framework
 * callback behind the session's compat callback, and the test checks both the session's playback
 * state and a listener on the service's media manager.
 */
package cz.obrirel.common.media.service

import android.content.ComponentName
import android.content.Intent
import android.media.session.MediaSession
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.common.media.controls.IMediaPlaybackListener
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.TorvelorApplication
import java.io.File
import java.time.Duration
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

/**
 * A media browser client (a car head unit) connects to MediaService, browses the podcast
 * shows, searches, and plays an episode that it found: the session then reports it playing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = cz.obrirel.torvelor.TestTorvelorApplication::class)
class MediaBrowserClientTest {

    /**
     * One server per test instance: it is started in setUp, and its URLs are read only after that.
     */
    private val server = ContentApiServer(File("stubs/contentapi-data"))

    @Before
    fun setUp() {
        server.start()
        // Static backend fields, set before any request so every request the service makes goes to
        // the local server.
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aBrowserClientBrowsesSearchesAndPlays() {
        val app = ApplicationProvider.getApplicationContext<TorvelorApplication>()
        val component = ComponentName(app, MediaService::class.java)
        val bind = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component)
        // create() runs the service's onCreate before its binder is taken below.
        val service = Robolectric.buildService(MediaService::class.java, bind).create().get()
        // Robolectric does not bind services on its own; this makes bindService for the component
        // hand back the service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(bind))
        // MediaBrowserServiceCompat accepts a caller only if its package belongs to the calling
        // uid, so the app's package is registered for this process's uid.
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)

        var connected = false
        val browser = MediaBrowserCompat(app, component, object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() { connected = true }
        }, null)
        // connect is asynchronous: nothing can be subscribed until onConnected has run, hence the
        // wait.
        browser.connect()
        idleUntil { connected }

        // Results are kept by parent id, so a callback for one browse never ends the wait for
        // another.
        val loaded = HashMap<String, List<MediaBrowserCompat.MediaItem>>()
        fun browse(id: String): List<MediaBrowserCompat.MediaItem> {
            browser.subscribe(id, object : MediaBrowserCompat.SubscriptionCallback() {
                override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) { loaded[parentId] = children }
            })
            idleUntil { loaded.containsKey(id) }
            return loaded[id].orEmpty()
        }
        // The root's first child is browsed as the home level, and the show is then picked there
        // by its title from the stub data.
        val home = browse(browse(browser.root).first().mediaId!!)
        val show = home.first { it.description.title == "Ranní briefing" }
        assertTrue(show.isBrowsable)

        val episodes = browse(show.mediaId!!)
        val titles = episodes.map { it.description.title.toString() }
        assertEquals(listOf("Nová přehrada", "Summit v Bruselu", "Rozpočet města"), titles)
        // Episodes are playable leaves, not browsable folders.
        assertTrue(episodes.all { it.isPlayable })

        // Stays null until the search callback runs; even an empty result list would end the wait.
        var found: List<MediaBrowserCompat.MediaItem>? = null
        browser.search("přehrada", null, object : MediaBrowserCompat.SearchCallback() {
            override fun onSearchResult(query: String, extras: Bundle?, items: List<MediaBrowserCompat.MediaItem>) { found = items }
        })
        idleUntil { found != null }
        // The query matches two items, an episode title and a longer title, returned in this
        // order.
        assertEquals(listOf("Nová přehrada", "Nová přehrada zadrží vodu pro tři okresy"), found!!.map { it.description.title.toString() })

        // the client's "play" for the first episode, as the system hands it to the session's framework callback
        val callback = MediaService::class.java.getDeclaredField("sessionCallback").apply { isAccessible = true }.get(service)
        // The compat callback keeps a framework MediaSession.Callback in mCallbackFwk, and calling
        // that one sends the command through the compat layer as the system would.
        val session = MediaSessionCompat.Callback::class.java.getDeclaredField("mCallbackFwk").apply { isAccessible = true }
            .get(callback) as MediaSession.Callback
        // the episodes started, in order (Robolectric's audio output takes a short episode at once);
        // the service holds its listeners weakly
        val started = mutableListOf<String>()
        val listener = object : IMediaPlaybackListener {
            override fun onStartPlayback(model: IBaseMediaModel) { started.add(model.mediaId) }
        }
        // Added before the play command so the start cannot be missed. The local val keeps the
        // listener strongly reachable for as long as the test runs.
        service.mediaManager.addListener(listener)
        // The browsed item's extras are passed on; an empty Bundle takes their place when they are
        // missing.
        session.onPlayFromMediaId(episodes.first().mediaId, episodes.first().description.extras ?: Bundle())
        val controller = service.mediaSessionCompat.controller
        // The state changes only after the looper has run the service's queued work, so the test
        // waits for it.
        idleUntil { controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.playbackState?.state)
        // 1003 is the media id that the first browsed episode starts under.
        assertEquals("1003", started.first())
        service.mediaManager.removeListener(listener)
    }

    /**
     * Polls done, advancing the main looper's clock by 20 ms each round and sleeping 20 ms of real
     * time so other threads progress too. It gives up after 15 s, and a final idle runs whatever
     * the last step queued. A timeout is not a failure by itself; the assertion that follows
     * decides.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // the player's clock runs too
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
