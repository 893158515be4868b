package cz.obrirel.torvelor.view.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.offline.db.DocumentEntity
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.util.Prefs
import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.contentapi.ContentApiServer

/**
 * The main screen's "downloaded" button opens the logged-in reader's saved articles (DownloadedActivity is
 * BookmarkActivity): the saved article is listed and the empty message stays hidden.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadedActivityTest {

    @Test
    fun theDownloadedButtonListsTheSavedArticles() {
        val server = ContentApiServer(File("stubs/contentapi-data"))
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        val app = ApplicationProvider.getApplicationContext<TorvelorApplication>()
        Prefs.getInstance(app).put(Prefs.ONBOARDING, false)
        // reader 7 is logged in and saved article 102 earlier
        SznUserProvider.getInstance(app).userLD.value = SznUserProfile("jan@example.cz", 7, null)
        val articles = JSONArray(File("stubs/contentapi-data/articles.json").readText())
        val saved = (0 until articles.length()).map { articles.getJSONObject(it) }.first { it.optInt("uid") == 102 }
        runBlocking {
            val db = ArticlesDatabase.getInstance(app)
            db.userDao().insert("7")
            db.userBookmarkDao().insertBookmarkInternal(DocumentEntity("102", saved.toString(), 0))
            db.userBookmarkDao().upsert("102", "7")
        }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.icDownloaded.performClick()
        val opened = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == BookmarkActivity::class.java.name }
        val screen = Robolectric.buildActivity(BookmarkActivity::class.java, opened).setup().get()
        val list = screen.binding.bookmarkRv
        val deadline = System.currentTimeMillis() + 15_000
        while (!texts(list).contains(saved.getString("title")) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        server.stop()

        assertTrue(texts(list).contains("Nová přehrada zadrží vodu pro tři okresy"))
        assertEquals(View.GONE, screen.binding.emptySection.visibility)
        assertEquals(View.GONE, screen.binding.emptySectionLogin.visibility)
    }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
