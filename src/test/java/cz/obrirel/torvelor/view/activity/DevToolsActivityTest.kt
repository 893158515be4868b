/*
 * Checks that settings hide the developer tools row until the dev key is typed into the main
 * screen's search field, and that a settings activity created afterwards shows the row and starts
 * the developer tools for a result. The visibility flag is a preference that survives the test in
 * this JVM, so teardown sets it back to false. The order matters: the hidden check is on a
 * settings instance built before the key is typed, the visible check on one built after.
 */
package cz.obrirel.torvelor.view.activity

import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.util.Prefs
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.contentapi.ContentApiServer

/**
 * The developer tools stay hidden in settings until "torvelor:dev" is typed into the search
 * field; then settings show their row, and a tap on it opens the developer tools.
 */
@RunWith(RobolectricTestRunner::class)
class DevToolsActivityTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))

    @Before
    fun pointTheAppAtTheLocalServer() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        // Stored before any activity is built.
        Prefs.getInstance(ApplicationProvider.getApplicationContext<TorvelorApplication>()).put(Prefs.ONBOARDING, false)
    }

    @After
    fun stopServer() {
        server.stop()
        // the app's Prefs outlive the test in this JVM: hide the developer tools again
        val context = ApplicationProvider.getApplicationContext<TorvelorApplication>()
        // The preference key comes from a string resource, so it has to be read through a context.
        Prefs.getInstance(context).put(context.getString(R.string.prefs_dev_tools_visible_in_profile), false)
    }

    @Test
    fun typingTheDevKeyInSearchShowsTheDevToolsRowInSettings() {
        // Built before the key is typed, so the row is still gone.
        val hidden = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(View.GONE, hidden.binding.settingsDevToolsGroup.visibility)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for the sections before the pager can be moved to page 0.
        idleUntil { !main.sectionVM.sections.value.isNullOrEmpty() }
        main.binding.viewPager.setCurrentItem(0, false)
        // Page 0 holds the search list; waiting for it ensures that the search view is in the
        // layout.
        idleUntil { main.findViewById<View>(R.id.searches_rv) != null }
        // submit is false: typing the key alone must reveal the row, without a search being
        // submitted.
        main.findViewById<SearchView>(R.id.searchView).setQuery("torvelor:dev", false)
        // Runs any work the query change posted to the main looper before settings are built
        // again.
        shadowOf(Looper.getMainLooper()).idle()

        // A new instance, so the visibility is read after the preference has changed.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, settings.binding.settingsDevToolsGroup.visibility)
        settings.binding.settingsDevTools.performClick()
        val started = shadowOf(settings).nextStartedActivityForResult
        assertEquals(DevToolsActivity::class.java.name, started.intent.component?.className)
        assertEquals(DevToolsActivity.REQUEST_CODE_OPEN_DEV_TOOLS, started.requestCode)
    }

    /**
     * Polls for up to 15 seconds, draining the main looper every 20 ms. On timeout it returns
     * quietly, and the final idle runs work queued by the last check.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
