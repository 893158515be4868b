/*
 * Opens an article detail as if it were reached from a document link, against the stub content
 * server, and taps the in-text link of one of its paragraphs. The detail content loads in the
 * background, so the paragraph is looked up again on every poll. The tap must start a new detail
 * activity for the linked document and finish the current one.
 */
package cz.obrirel.torvelor.util

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.view.activity.DetailActivity
import java.io.File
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

/** A link in an article's text to another article of the site opens that article in the app. */
@RunWith(RobolectricTestRunner::class)
class TorvelorClickHandlerTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))

    @Before
    fun pointTheAppAtTheLocalServer() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun tappingALinkToAnotherArticleOpensItsDetail() {
        // The request code marks the detail as opened from a document link.
        val intent = Intent(ApplicationProvider.getApplicationContext<TorvelorApplication>(), DetailActivity::class.java)
            .putExtra(DetailActivity.DOCUMENT_ID, "108")
            .putExtra(DetailActivity.RQ_KEY, DetailActivity.REQUEST_CODE_OPEN_DETAIL_FROM_DOCLINK)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        // A lambda, re-run on each poll because the fragment and its views appear only after the
        // article loads; it returns the first TextView holding that phrase, or null.
        val paragraph = { detail.getActiveDetailFragment()?.view?.let { textViews(it) }?.firstOrNull { "Další stavby" in it.text } }
        val deadline = System.currentTimeMillis() + 15_000
        while (paragraph() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val text = paragraph()!!
        val spans = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)
        // The paragraph holds exactly one link.
        assertEquals(1, spans.size)
        // Calls the span as a tap on the paragraph would.
        spans[0].onClick(text)
        shadowOf(Looper.getMainLooper()).idle()

        // Robolectric records the started intent instead of launching it; the intent names the
        // detail activity and the linked document id.
        val opened = shadowOf(detail).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, opened.component?.className)
        assertEquals("102", opened.getStringExtra(DetailActivity.DOCUMENT_ID))
        // The current detail is finishing once the linked one has started.
        assertTrue(detail.isFinishing)
    }

    /**
     * Collects every TextView under view, depth first in child order.
     */
    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
