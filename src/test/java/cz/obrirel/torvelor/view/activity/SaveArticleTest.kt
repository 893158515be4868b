package cz.obrirel.torvelor.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.auth.token.Token
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.util.Prefs
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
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
 * J16: a logged-in reader saves an article; with the server gone it is listed behind the main
 * screen's "downloaded" button and opens again, shown as saved; a tap on save there removes it.
 */
@RunWith(RobolectricTestRunner::class)
class SaveArticleTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))
    private val title = "Zastupitelé schválili rozpočet města"

    @Before
    fun pointTheAppAtTheLocalServer() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        Prefs.getInstance(ApplicationProvider.getApplicationContext<TorvelorApplication>()).put(Prefs.ONBOARDING, false)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun aSavedArticleIsListedOpensOfflineAndATapThereRemovesIt() {
        // logged in as the login screen leaves it: the account with its token stored, then the user refreshed
        val provider = SznUserProvider.getInstance(ApplicationProvider.getApplicationContext<TorvelorApplication>())
        runBlocking {
            val jan = provider.manager.addAccount(Token("a7", System.currentTimeMillis() + 3_600_000, "bearer", "r7", 7, "jan@example.cz"), "r:ucet")
            provider.manager.setDefaultAccount(jan)
            provider.refresh(jan)
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the article opened as a link or a push notification opens it
        val article = Intent(main, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "101")
        val detail = open(article) as DetailActivity
        idleUntil { shows(detail, title) }
        Thread.sleep(600) // the save button takes taps from half a second after it is set up
        detail.binding.detailDownload.performClick()
        idleUntil { detail.binding.detailDownload.isSelected }

        server.stop()
        main.binding.icDownloaded.performClick()
        val saved = open(shadowOf(main).nextStartedActivity)
        idleUntil { shows(saved, title) }
        assertTrue(shows(saved, title))

        // opened again, offline: shown as saved, and a tap removes it
        val again = open(article) as DetailActivity
        idleUntil { shows(again, title) && again.binding.detailDownload.isSelected }
        assertTrue(again.binding.detailDownload.isSelected)
        Thread.sleep(600)
        again.binding.detailDownload.performClick()
        idleUntil { !again.binding.detailDownload.isSelected }
        assertFalse(again.binding.detailDownload.isSelected)
        main.binding.icDownloaded.performClick()
        val none = open(shadowOf(main).nextStartedActivity)
        idleUntil { false }
        assertFalse(shows(none, title))
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun shows(activity: Activity, text: String): Boolean {
        fun find(view: View): Boolean = view.isShown && when (view) {
            is TextView -> view.text.toString() == text
            is ViewGroup -> (0 until view.childCount).any { find(view.getChildAt(it)) }
            else -> false
        }
        return find(activity.window.decorView)
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
