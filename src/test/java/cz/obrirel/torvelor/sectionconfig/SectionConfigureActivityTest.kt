/*
 * Checks the section picker screen and its effect on the main screen, against the stub content
 * server. Setup points the backends at the stub, turns onboarding off and resets the saved section
 * selection. Teardown resets the selection again, because Prefs is shared by all tests in the JVM.
 * The tests drive the picker through its RecyclerView rows and its adapter and read the result
 * code the activity sets on Back. They then open the main activity or the picker again to see what
 * the saved selection produced.
 */
package cz.obrirel.torvelor.sectionconfig

import android.app.Activity
import android.os.Looper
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.contentapi.ContentApiServer

/**
 * The user ticks two sections, drags the second above the first and goes back; the screen
 * answers RESULT_OK and the main screen then shows just those sections, in that order, after
 * search and the home page. Opened again, the screen lists them first in that order, and Back
 * without a change answers RESULT_CANCELED and keeps the saved order. One section at least stays checked.
 */
@RunWith(RobolectricTestRunner::class)
class SectionConfigureActivityTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))
    /**
     * A getter, so each use fetches the application context of the running test.
     */
    private val context get() = ApplicationProvider.getApplicationContext<TorvelorApplication>()

    @Before
    fun pointTheAppAtTheLocalServer() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        Prefs.getInstance(context).put(Prefs.ONBOARDING, false)
        // The selection is reset before the test too, so each test starts from the same value that
        // teardown leaves.
        Prefs.getInstance(context).put(Prefs.SECTION_SELECT, "")
    }

    @After
    fun stopServer() {
        server.stop()
        // the app's Prefs outlive the test in this JVM: leave all sections shown for the next ones
        Prefs.getInstance(context).put(Prefs.SECTION_SELECT, "")
    }

    @Test
    fun chosenAndReorderedSectionsBecomeTheTabs() {
        val controller = Robolectric.buildActivity(SectionConfigureActivity::class.java).setup()
        val activity = controller.get()
        val rv = activity.binding.recyclerView
        // Rows bind after the section list loads; until then the RecyclerView has no children.
        idleUntil { rv.childCount > 0 }
        // Names in adapter order, captured before any move, so each index is a row's position as
        // first listed.
        val names = activity.adapter.mItems.map { it.name }

        // tap the rows "Svět" and "Sport"; drag "Sport" above "Svět" (as the drag helper moves it)
        fun row(name: String) = rv.findViewHolderForAdapterPosition(names.indexOf(name))!!.itemView
        row("Svět").performClick()
        row("Sport").performClick()
        // Called directly with from and to positions, as the drag helper reports a drag; this puts
        // "Sport" where "Svět" was.
        activity.adapter.onItemMove(names.indexOf("Sport"), names.indexOf("Svět"))
        // Back stores the choice and sets the result code checked below.
        activity.onBackPressed()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { !main.sectionVM.sections.value.isNullOrEmpty() }
        // "Stalo se" is pinned in front once the home page has named it the happened section
        assertEquals(listOf("Sport", "Svět"), main.sectionVM.sections.value!!.drop(2).map { it.name } - "Stalo se")

        // Kept to show that a Back without changes leaves the stored value as it was.
        val saved = Prefs.getInstance(context).get(Prefs.SECTION_SELECT, "")
        val again = Robolectric.buildActivity(SectionConfigureActivity::class.java).setup().get()
        idleUntil { again.binding.recyclerView.childCount > 0 }
        assertEquals(listOf("Sport", "Svět"), again.adapter.mItems.take(2).map { it.name })
        again.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).resultCode)
        assertEquals(saved, Prefs.getInstance(context).get(Prefs.SECTION_SELECT, ""))
    }

    @Test
    fun theLastCheckedSectionCannotBeUnchecked() {
        val activity = Robolectric.buildActivity(SectionConfigureActivity::class.java).setup().get()
        val rv = activity.binding.recyclerView
        idleUntil { rv.childCount > 0 }
        val names = activity.adapter.mItems.map { it.name }
        // Cast to SectionViewHolder to reach its checkbox.
        fun row(name: String) = rv.findViewHolderForAdapterPosition(names.indexOf(name)) as SectionViewHolder

        // nothing is checked yet: check "Sport", then try to uncheck it by its row and by its box
        row("Sport").itemView.performClick()
        // The second and third clicks try to uncheck the only checked section, once by the row and
        // once by the box; both are refused with a toast.
        row("Sport").itemView.performClick()
        row("Sport").checkBox.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, row("Sport").checkBox.isChecked)
        // savedIds holds exactly the uid of the one remaining section.
        assertEquals(listOf(activity.adapter.mItems[names.indexOf("Sport")].uid), activity.adapter.savedIds)
        assertEquals(activity.getString(R.string.section_config_min_selected), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Polls done for up to 15 s, running main-looper tasks between 20 ms sleeps; on timeout it
     * returns, and the assertions that follow fail instead.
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
