package cz.obrirel.torvelor.view.activity

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.TorvelorApplication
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
 * J30: choosing "open on the article" as the start page in settings is kept (settings opened
 * again show it chosen) and applied: the next start of the app opens the article detail.
 * Clearing the cache shows the spinner until it is done, then the delete item again; Back
 * reports the cache deleted and no user change.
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
        // the app's Prefs outlive the test in this JVM: the next ones start on the home page again
        Prefs.getInstance(ApplicationProvider.getApplicationContext<TorvelorApplication>()).put(Prefs.OPEN_ON_DETAIL, false)
    }

    @Test
    fun theStartPageChosenInSettingsIsKeptAndOpensTheDetailOnStart() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        assertTrue(settings.get().binding.homepageRadio.isChecked)
        settings.get().binding.detailFrame.performClick()
        val binding = settings.get().binding
        assertFalse(binding.deleteProgress.isShown)
        binding.settingsCacheDelete.performClick()
        assertTrue(binding.deleteProgress.isShown)
        val deadline = System.currentTimeMillis() + 10_000
        while (!binding.settingsCacheDelete.isShown && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(binding.settingsCacheDelete.isShown)
        assertFalse(binding.deleteProgress.isShown)
        settings.get().onBackPressed()
        val result = shadowOf(settings.get()).resultIntent
        assertTrue(result.getBooleanExtra(SettingsActivity.REQUEST_CACHE_DELETED, false))
        assertFalse(result.getBooleanExtra(SettingsActivity.REQUEST_USER_CHANGED, true))
        settings.pause().stop().destroy()

        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertTrue(again.binding.detailRadio.isChecked)
        assertFalse(again.binding.homepageRadio.isChecked)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.contains(DetailActivity::class.java.name))
    }
}
