/*
 * Exercises SettingsActivity against the stub server in one long test: the theme spinner's popup
 * is tapped to choose dark mode, the detail start page is chosen, the cache is cleared, Back is
 * pressed and the result extras are read; then Settings and MainActivity are built again to show
 * the start-page choice kept and applied. The theme and the start page are stored in CnsPrefs and
 * Prefs, which is why @After resets both. tap sends real touch events so that the spinner and its
 * popup list react as they would to a finger.
 */
package cz.obrirel.torvelor.view.activity

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.util.Prefs
import java.io.File
import java.time.Duration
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
 * A tap on the theme control lists the modes not in use; tapping "On" stores and applies dark
 * mode. Choosing "open on the article" as the start page in settings is kept (settings opened
 * again show it chosen) and applied: the next start of the app opens the article detail.
 * Clearing the cache shows the spinner until it is done, then the delete item again; Back
 * reports the theme changed, the cache deleted and no user change.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))

    @Before
    fun pointTheAppAtTheLocalServer() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        Prefs.getInstance(ApplicationProvider.getApplicationContext<TorvelorApplication>()).put(Prefs.ONBOARDING, false)
    }

    @After
    fun stopServer() {
        server.stop()
        // the app's Prefs outlive the test in this JVM: the next ones start on the home page, in the system's theme, again
        Prefs.getInstance(ApplicationProvider.getApplicationContext<TorvelorApplication>()).put(Prefs.OPEN_ON_DETAIL, false)
        CnsPrefs.getInstance(ApplicationProvider.getApplicationContext<TorvelorApplication>()).put(CnsPrefs.THEME, "auto")
    }

    @Test
    fun theStartPageChosenInSettingsIsKeptAndOpensTheDetailOnStart() {
        // The controller is kept, not just the activity, so the activity can be paused, stopped
        // and destroyed later.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        // Before any choice, the home page is the start page.
        assertTrue(settings.get().binding.homepageRadio.isChecked)
        // The tap lands halfway down the spinner and opens its popup.
        tap(settings.get().binding.themeSpinner, 0.5f)
        // The popup is read from the application's shadow as the latest popup window shown.
        val modes = shadowOf(settings.get().application).latestPopupWindow.contentView as ListView
        // Rows that are not shown are dropped before the comparison.
        val listed = (0 until modes.childCount).map { modes.getChildAt(it) as TextView }.filter { it.isShown }
        assertEquals(listOf("On", "Off"), listed.map { it.text.toString() })
        // The fraction is the first row's middle over the list's height: a row with top 0 and
        // height 48 in a 96 px list gives 24 / 96 = 0.25, which tap turns back into 24 px.
        tap(modes, (listed[0].top + listed[0].height / 2f) / modes.height)
        // The "" default makes a missing key fail the comparison.
        assertEquals("dark", CnsPrefs.getInstance(settings.get())[CnsPrefs.THEME, ""])
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("On", settings.get().binding.themeSpinner.selectedItem)
        // Picks the detail start page, which the next Settings must show as checked.
        settings.get().binding.detailFrame.performClick()
        val binding = settings.get().binding
        assertFalse(binding.deleteProgress.isShown)
        binding.settingsCacheDelete.performClick()
        // The spinner shows at once, before the looper runs.
        assertTrue(binding.deleteProgress.isShown)
        // Polls for up to 10 s until the delete item is shown again.
        val deadline = System.currentTimeMillis() + 10_000
        while (!binding.settingsCacheDelete.isShown && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(binding.settingsCacheDelete.isShown)
        assertFalse(binding.deleteProgress.isShown)
        settings.get().onBackPressed()
        val result = shadowOf(settings.get()).resultIntent
        assertTrue(result.getBooleanExtra(SettingsActivity.REQUEST_THEME_CHANGE, false))
        assertTrue(result.getBooleanExtra(SettingsActivity.REQUEST_CACHE_DELETED, false))
        // The default is true, so an absent extra fails.
        assertFalse(result.getBooleanExtra(SettingsActivity.REQUEST_USER_CHANGED, true))
        // Torn down before the next Settings is built, which then reads the stored choice.
        settings.pause().stop().destroy()

        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertTrue(again.binding.detailRadio.isChecked)
        assertFalse(again.binding.homepageRadio.isChecked)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // One idle lets MainActivity start the detail as its start page.
        shadowOf(Looper.getMainLooper()).idle()
        // Drains every started intent; an intent with no component gives null and is kept.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.contains(DetailActivity::class.java.name))
    }

    /** A finger down and up on [view], at [y] of its height. */
    private fun tap(view: View, y: Float) {
        // Down and up share the same down time and come 50 ms apart at the horizontal centre; then
        // 300 ms of looper time pass so the click and popup handling run.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.width / 2f, view.height * y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.width / 2f, view.height * y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }
}
