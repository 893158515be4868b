/*
 * Uses the AppStart rule to open an article from the home page, save it after logging in through
 * the sheet, then stop the server and look at the list behind MainActivity's downloaded button,
 * reopen the article from there and unsave it. The same MainActivity opens that list twice.
 * openDownloaded builds whatever activity class the button started, so the test does not depend on
 * its name.
 */
package cz.obrirel.torvelor.view.activity

import android.app.Activity
import android.view.View
import cz.obrirel.torvelor.AppStart
import cz.obrirel.torvelor.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The reader taps save on an article, logs in on the sheet that asks for it and the article
 * is saved; with the server gone it is listed behind the main screen's "downloaded" button and
 * opens from there shown as saved; a tap on save there removes it from the list.
 */
@RunWith(RobolectricTestRunner::class)
class SaveArticleTest {

    @get:Rule
    val app = AppStart()
    private val title = "Opravený stadion přivítá první zápas"

    @Test
    fun aSavedArticleIsListedOpensOfflineAndATapThereRemovesIt() {
        val detail = app.openFromHome(title)
        Thread.sleep(600) // the save button takes taps from half a second after it is set up
        detail.binding.detailDownload.performClick()
        app.idleUntil { detail.bottomSheetDialog?.isShowing == true }
        detail.bottomSheetDialog!!.findViewById<View>(R.id.login)!!.performClick()
        app.logIn(detail, "jana.dvorakova@posta.example", "jaro2024")
        // The save completes only after the login, so the test waits on isBookmarked rather than
        // on the button.
        app.idleUntil { detail.isBookmarked.value == true }
        assertTrue(detail.binding.detailDownload.isSelected)

        app.server.stop()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val saved = openDownloaded(main)
        // With the server down, the list can only come from stored data.
        app.idleUntil { AppStart.find(saved.window.decorView, title) != null }
        assertNotNull(AppStart.find(saved.window.decorView, title))

        // opened from that list, offline: shown as saved, and a tap on save removes it
        AppStart.tap(AppStart.find(saved.window.decorView, title)!!)
        val again = Robolectric.buildActivity(DetailActivity::class.java, app.started(saved)).setup().get()
        // Both the title in the article and the selected save button are awaited, since the saved
        // state may arrive after the content.
        app.idleUntil { again.getActiveDetailFragment()?.recyclerView?.let { AppStart.find(it, title) } != null && again.binding.detailDownload.isSelected }
        assertTrue(again.binding.detailDownload.isSelected)
        // The same half-second wait as before the first save tap.
        Thread.sleep(600)
        again.binding.detailDownload.performClick()
        app.idleUntil { !again.binding.detailDownload.isSelected }
        assertFalse(again.binding.detailDownload.isSelected)
        val none = openDownloaded(main)
        // There is nothing to wait for when the article is absent, so a fixed three seconds pass
        // before the check.
        val listed = System.currentTimeMillis() + 3_000
        app.idleUntil { System.currentTimeMillis() > listed }
        assertNull(AppStart.find(none.window.decorView, title))
    }

    /** What the main screen's "downloaded" button opens. */
    @Suppress("UNCHECKED_CAST")
    private fun openDownloaded(main: MainActivity): Activity {
        main.binding.icDownloaded.performClick()
        val intent = app.started(main)
        // The class is loaded from the started component's name and cast unchecked to Activity.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }
}
