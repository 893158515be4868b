/*
 * Starts MainActivity against a ContentApiServer serving the stub data and pumps the main looper
 * until sectionVM.sections is filled, then checks the tab order, the pager's first page, one
 * section's timeline and the error screen's retry. Before each test both request bases point at
 * the server and onboarding is marked seen, so the activity opens straight on its main screen;
 * after each test the server stops. idleUntil polls a condition while idling the looper, and texts
 * gathers the text of every TextView under a view.
 */
package cz.obrirel.torvelor.view.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.model.AuthorsSection
import cz.obrirel.torvelor.model.HomePageSection
import cz.obrirel.torvelor.model.PodcastSection
import cz.obrirel.torvelor.model.SearchSection
import cz.obrirel.torvelor.util.Prefs
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.contentapi.ContentApiServer

/**
 * The app starts on its main screen: the sections come from the server and stand as tabs, search
 * and home page first, the podcasts tab before the served sections and the authors tab last; the
 * pager opens on the home page.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))

    @Before
    fun pointTheAppAtTheLocalServer() {
        server.start()
        // Both bases are static, so they must be set before MainActivity is built, or its first
        // requests miss the server.
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        // the onboarding pages were seen already
        Prefs.getInstance(ApplicationProvider.getApplicationContext<TorvelorApplication>()).put(Prefs.ONBOARDING, false)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun startShowsTheSectionTabsAndOpensTheHomePage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // The same loop as idleUntil, written out: at most 15 s of looper idling in 20 ms steps
        // while the list is null or empty.
        val deadline = System.currentTimeMillis() + 15_000
        while (activity.sectionVM.sections.value.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One more idle runs the tab and pager updates posted when the sections arrive.
        shadowOf(Looper.getMainLooper()).idle()

        val sections = activity.sectionVM.sections.value!!
        assertTrue(sections[0] is SearchSection)
        assertTrue(sections[1] is HomePageSection)
        assertTrue(sections.any { it is PodcastSection })
        assertTrue(sections.last() is AuthorsSection)
        // Only names are compared, so the served sections' order is not checked beyond the fixed
        // first, second and last entries.
        val served = sections.map { it.name }
        assertTrue(served.containsAll(listOf("Domov", "Svět", "Sport")))

        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // One tab per section, the search, podcast and authors entries included.
        assertEquals(sections.size, tabs.tabCount)
        assertEquals("Domov", tabs.getTabAt(served.indexOf("Domov"))!!.text.toString())
        // Index 1 is the home page, because search is always first, as asserted above.
        assertEquals(1, activity.binding.viewPager.currentItem)
    }

    @Test
    fun aSectionTabShowsItsTimelineArticles() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { !activity.sectionVM.sections.value.isNullOrEmpty() }

        val world = activity.sectionVM.sections.value!!.indexOfFirst { it.name == "Svět" }
        // false switches the page without animation, so its timeline is built at once.
        activity.binding.viewPager.setCurrentItem(world, false)
        idleUntil { texts(activity.sectionVM.timelineRecyclerView(world)).isNotEmpty() }

        val shown = texts(activity.sectionVM.timelineRecyclerView(world))
        assertTrue(shown.contains("Summit v Bruselu skončil dohodou o energiích"))
        assertTrue(shown.contains("Slabé zemětřesení zaznamenali v Alpách"))
        // An article of another section must not appear in this timeline.
        assertFalse(shown.contains("Derby skončilo bez gólů"))
    }

    @Test
    fun aFailingRequestShowsTheErrorScreenAndRetryLoadsTheSections() {
        // Stopped before the activity is built, so its very first section request fails.
        server.stop()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val errorScreen = activity.findViewById<View>(R.id.error_screen)
        idleUntil { errorScreen.isShown && errorScreen.findViewById<View>(R.id.error_screen_retry) != null }
        assertTrue(activity.sectionVM.sections.value.isNullOrEmpty())

        server.start()
        // The restarted server may have a new address.
        BaseRequest.backend = server.backendUrl
        errorScreen.findViewById<View>(R.id.error_screen_retry).performClick()
        idleUntil { !activity.sectionVM.sections.value.isNullOrEmpty() }

        assertTrue(activity.sectionVM.sections.value!!.any { it.name == "Domov" })
    }

    /**
     * Checks done every 20 ms, idling the looper in between, for at most 15 s; it returns quietly
     * at the deadline so the next assertion reports the failure, and a final idle runs work posted
     * just before done turned true.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first in child order; a null view yields an empty list, so a timeline not yet created
     * reads as no texts.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
