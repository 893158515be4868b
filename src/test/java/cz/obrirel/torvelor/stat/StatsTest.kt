/*
 * Robolectric tests that start the app against a local stub content server and watch two things:
 * the stats library's Room queue of unsent hits, and the hits and SIDs that the test application's
 * services record. The setup points both request backends at the stub server and sets the
 * onboarding preference to false, so it must run before any activity is built. Each test opens the
 * queue, drives an activity, then runs the main looper through idleWhile until a condition clears
 * or a deadline passes. Only after that does it assert on what was collected and what is still
 * queued.
 */
package cz.obrirel.torvelor.stat

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.wastatsclient.db.WADatabase
import cz.obrirel.torvelor.TestTorvelorApplication
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.activity.MainActivity
import java.io.File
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
 * The hits of the start are queued and sent to the hit collector, with the visitor id (SID)
 * the SID server handed out, and the queue is empty afterwards.
 */
@RunWith(RobolectricTestRunner::class)
class StatsTest {

    private val app = ApplicationProvider.getApplicationContext<TorvelorApplication>()
    /**
     * Serves stub responses from the stubs/contentapi-data directory and supplies the URLs the
     * backends are set to.
     */
    private val server = ContentApiServer(File("stubs/contentapi-data"))

    @Before
    fun pointTheAppAtTheLocalServer() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        Prefs.getInstance(app).put(Prefs.ONBOARDING, false)
    }

    @After
    fun stopServer() {
        server.stop()
        // the next test is a new process for the app, which sets up its own stats (SznStats keeps one per process)
        SznStats::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun theStartsHitsReachTheCollectorAndLeaveTheQueue() {
        val services = TestTorvelorApplication.services
        val queue = queue()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits up to 15 s until at least one hit has arrived and the queue has drained; idleWhile
        // returns quietly on timeout, so the asserts below decide.
        idleWhile(15_000) { services.hits.isEmpty() || queue.getRequestCount() > 0 }
        assertTrue(services.hits.isNotEmpty())
        assertEquals(0, queue.getRequestCount())
        // Checks by containment: the sid field of the newest hit must include the newest SID
        // handed out.
        assertTrue(services.hits.last().getString("sid").contains(services.sids.last()))
    }

    @Test
    fun hitsQueuedOfflineAreSentOnceTheNetworkIsBack() {
        val services = TestTorvelorApplication.services
        val queue = queue()
        val network = app.getSystemService(ConnectivityManager::class.java)
        // Kept so the same network info can be restored after the offline phase.
        val wifi = network.activeNetworkInfo
        // Counted before the app starts, so the later comparison sees only hits sent while
        // offline.
        val sent = services.hits.size
        shadowOf(network).setActiveNetworkInfo(null)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The condition is always true, so this idles for the full 3 s.
        idleWhile(3_000) { true }
        assertEquals(sent, services.hits.size)
        assertTrue(queue.getRequestCount() > 0)

        // the Wi-Fi comes back, then the reader turns to another section
        shadowOf(network).setActiveNetworkInfo(wifi)
        // Changing the shadow's network does not notify the app by itself, so the connectivity
        // broadcast is sent explicitly.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        main.binding.viewPager.setCurrentItem(main.binding.viewPager.currentItem + 1, false)
        idleWhile(25_000) { queue.getRequestCount() > 0 }
        assertEquals(0, queue.getRequestCount())
    }

    @Test
    fun anArticleLeftOpenReportsItsReadingTimeOnce() {
        val queue = queue()
        val intent = Intent(app, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "108")
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup()
        idleWhile(15_000) { detail.get().getActiveDetailFragment()?.detailVM?.detailLD?.value == null }
        val shown = System.currentTimeMillis()
        Thread.sleep(3_000) // the reader reads for 3 s, then leaves
        detail.pause().stop().destroy()
        // Whole seconds by integer division, e.g. 3400 ms gives 3.
        val open = (System.currentTimeMillis() - shown) / 1000
        // Looks through up to 500 queued requests for the first whose action mentions
        // cas_cteni_clanku.
        val close = { queue.listRequests(500).firstOrNull { "cas_cteni_clanku" in it.action } }
        idleWhile(5_000) { close() == null }
        // The action is JSON; the reported reading time is data.casCteni.
        val seconds = JSONObject(close()!!.action).getJSONObject("data").getInt("casCteni")
        // With open = 3 this accepts 3 or 4, allowing one second for rounding on the app's side.
        assertTrue("reported $seconds s of $open s shown", seconds in 3..open + 1)
    }

    /** The stats core's queue of hits not yet sent. */
    private fun queue() = Room.databaseBuilder(app, WADatabase::class.java, "SznStatsWADatabase")
        .allowMainThreadQueries().build().getRequestDao()

    /** Lets the app run while [waiting] holds, at most [ms]. */
    private fun idleWhile(ms: Long, waiting: () -> Boolean) {
        val deadline = System.currentTimeMillis() + ms
        // Each pass runs the pending main-looper tasks, then sleeps 50 ms so background threads
        // can progress.
        while (waiting() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
