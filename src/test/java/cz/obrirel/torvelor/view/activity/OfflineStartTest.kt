/*
 * Runs two MainActivity lifecycles in one test: the first, with the stub server up, idles until
 * homepageVM reports the home page loaded and is then destroyed; after the server stops, the
 * second must reach the same loaded state and show a home-page headline from what was stored. The
 * server is local to the test and is never restarted.
 */
package cz.obrirel.torvelor.view.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.util.Prefs
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.contentapi.ContentApiServer

/**
 * The first start stores the home page offline; a second start with the server down shows it.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineStartTest {

    @Test
    fun aSecondStartWithTheServerDownShowsTheHomePageStoredOffline() {
        val server = ContentApiServer(File("stubs/contentapi-data"))
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        Prefs.getInstance(ApplicationProvider.getApplicationContext<TorvelorApplication>()).put(Prefs.ONBOARDING, false)
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { first.get().homepageVM.homePageLoadedLD.value == true }
        // The first activity is torn down before the server stops, so only the second start meets
        // the missing server.
        first.pause().stop().destroy()
        server.stop()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { activity.homepageVM.homePageLoadedLD.value == true }

        // Timeline index 1 is the home-page tab.
        assertTrue(texts(activity.sectionVM.timelineRecyclerView(1)).contains("Zastupitelé schválili rozpočet města"))
    }

    /**
     * Up to 15 s in 20 ms steps, with no failure at the deadline and one last idle afterwards.
     */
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
