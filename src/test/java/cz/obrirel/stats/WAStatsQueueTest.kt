package cz.obrirel.stats

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.stats.wastatsclient.Host
import cz.obrirel.stats.wastatsclient.WAConfig
import cz.obrirel.stats.wastatsclient.WAStatsClient
import cz.obrirel.stats.wastatsclient.db.WADatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.services.ServicesServer

/** Hits wait in the Room queue and go out as one batch to the hit collector (the stand-in on this machine). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WAStatsQueueTest {

    private val server = ServicesServer()
    private val batches get() = server.hits

    @Before
    fun startCollector() {
        server.start()
    }

    @After
    fun stopCollector() {
        server.stop()
    }

    @Test
    fun hitsAreQueuedThenSentInOneBatch() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val host = Host.Custom(server.hitUrl)
        val client = WAStatsClient(app, WAConfig("test_app", host))
        SznStats.withClients(app, client)

        SznStats.logEvent("first_click")
        SznStats.logEvent("second_click")
        val dao = Room.databaseBuilder(app, WADatabase::class.java, "SznStatsWADatabase")
            .allowMainThreadQueries().build().getRequestDao()
        waitFor { dao.getRequestCount() == 2 }
        assertTrue(batches.isEmpty())

        client.onResume()
        SznStats.logEvent(SznEvent.createEvent("third_click"), forceSend = true)
        waitFor { batches.isNotEmpty() && dao.getRequestCount() == 0 }

        val actions = batches.flatMap { batch ->
            val list = batch.getJSONArray("actions")
            (0 until list.length()).map { list.getJSONObject(it) }
        }
        val events = actions.filter { it.optString("action") == "event" }
        assertEquals(3, events.size)
        assertTrue(actions.any { it.optString("action") == "start_session" })
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in time")
            Thread.sleep(50)
        }
    }
}
