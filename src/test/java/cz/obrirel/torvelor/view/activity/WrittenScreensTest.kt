package cz.obrirel.torvelor.view.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.cns.model.Author
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import java.io.File
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.contentapi.ContentApiServer

/**
 * The screens written in place of the first commit's missing ones open as their callers open them
 * and show what the stand-in content API serves.
 */
@RunWith(RobolectricTestRunner::class)
class WrittenScreensTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun pointTheAppAtTheLocalServer() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun authorTimelineShowsTheAuthorAndTheirArticles() {
        // as AuthorTimelineActivity.startAuthorTimelineActivity, with an author of the authors tab
        val author = Author(JSONArray(File("stubs/contentapi-data/authors.json").readText()).getJSONObject(0))
        val intent = Intent(context, AuthorTimelineActivity::class.java).putExtra(AuthorTimelineActivity.AUTHOR_KEY, author)
        val activity = Robolectric.buildActivity(AuthorTimelineActivity::class.java, intent).setup().get()
        idleUntil { "Zastupitelé schválili rozpočet města" in texts(activity.binding.authorTimelineRecyclerView) }

        assertEquals("Jana Nováková", activity.binding.authorTimelineName.text.toString())
        assertEquals("redaktorka", activity.binding.authorTimelineRole.text.toString())
        val shown = texts(activity.binding.authorTimelineRecyclerView)
        assertTrue(shown.contains("Zastupitelé schválili rozpočet města"))
        assertTrue(shown.none { it == "Derby skončilo bez gólů" })
    }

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
