/*
 * Drives the main screen against a local stub content server and checks the search tab from end to
 * end. Each test builds the main activity and waits for the section list to load. It then switches
 * the pager to its first page, where the search views live, submits a query through the SearchView
 * and polls the texts of the result list. Setup points both request backends at the stub and marks
 * onboarding as seen, so no overlay covers the screen. Teardown stops the server and clears the
 * saved search history, since both live in process-wide state.
 */
package cz.obrirel.torvelor.model

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.view.activity.MainActivity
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
 * On the search tab a submitted query lists the matching articles the server finds and is
 * kept in the recent-query history, which shows again once the field is emptied.
 */
@RunWith(RobolectricTestRunner::class)
class SearchSectionTest {

    /**
     * Serves canned content API answers from the stub data folder; it is started and stopped
     * around every test.
     */
    private val server = ContentApiServer(File("stubs/contentapi-data"))

    @Before
    fun pointTheAppAtTheLocalServer() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        // With onboarding off, the main screen opens straight on its sections instead of the
        // onboarding pages.
        Prefs.getInstance(ApplicationProvider.getApplicationContext<TorvelorApplication>()).put(Prefs.ONBOARDING, false)
    }

    @After
    fun stopServer() {
        server.stop()
        // the app's Prefs outlive the test in this JVM: no history left for the next ones
        Prefs.saveSearchHistory(ApplicationProvider.getApplicationContext<TorvelorApplication>(), emptyList())
    }

    @Test
    fun aSubmittedQueryListsTheFoundArticlesAndIsKeptInHistory() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Sections load in the background, and the pager has no search page until the list is
        // filled.
        idleUntil { !activity.sectionVM.sections.value.isNullOrEmpty() }
        activity.binding.viewPager.setCurrentItem(0, false)
        idleUntil { activity.findViewById<View>(R.id.searches_rv) != null }

        val searchView = activity.findViewById<SearchView>(R.id.searchView)
        // The second argument submits the query, which starts the request and stores the query in
        // history.
        searchView.setQuery("Přehrada", true)
        val results = activity.findViewById<View>(R.id.searches_rv)
        // Results arrive asynchronously, so the list is polled until the expected title shows; a
        // timeout falls through to the assertions below.
        idleUntil { "Nová přehrada zadrží vodu pro tři okresy" in texts(results) }

        assertTrue(texts(results).contains("Nová přehrada zadrží vodu pro tři okresy"))
        // An article of the stub data that does not match the query must be absent.
        assertFalse(texts(results).contains("Derby skončilo bez gólů"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.searches).visibility)

        // Emptying the field without submitting swaps the results for the history panel.
        searchView.setQuery("", false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.history).visibility)
        // The history entry is expected in lower case, although the query was typed with a
        // capital.
        assertTrue(texts(activity.findViewById(R.id.history_container)).contains("přehrada"))
    }

    /** A query holding '&' lists the article that holds the whole query, not those holding only its part before '&'. */
    @Test
    fun aQueryWithAnAmpersandListsTheArticleForTheWholeQuery() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { !activity.sectionVM.sections.value.isNullOrEmpty() }
        activity.binding.viewPager.setCurrentItem(0, false)
        idleUntil { activity.findViewById<View>(R.id.searches_rv) != null }

        // The ampersand is part of the query text that the SearchView submits.
        activity.findViewById<SearchView>(R.id.searchView).setQuery("AT&T", true)
        val results = activity.findViewById<View>(R.id.searches_rv)
        idleUntil { "AT&T prodá evropské datové sítě" in texts(results) }

        val shown = texts(results)
        assertTrue(shown.toString(), shown.contains("AT&T prodá evropské datové sítě"))
        assertFalse(shown.toString(), shown.contains("Summit v Bruselu skončil dohodou o energiích"))
    }

    /**
     * Polls done for up to 15 s of real time, running queued main-looper tasks and sleeping 20 ms
     * between checks so background threads can deliver. On timeout it returns quietly and leaves
     * the failure to the caller's assertions. The last idle runs tasks that were posted after done
     * turned true.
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
     * Gathers the text of every TextView under view, depth first in child order; a null view or a
     * non-text leaf adds nothing, so the result can be searched with contains.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
