package cz.obrirel.torvelor.view.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.cns.discussion.DiscussionCountRequest
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.TestTorvelorApplication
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

/**
 * J13: the footer of an article with an open discussion shows its comment count; tapping it opens
 * the discussion page of that article in the WebView.
 */
@RunWith(RobolectricTestRunner::class)
class DiscussionTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))
    @Before
    fun pointTheAppAtTheLocalServer() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        // the discussion service counts the comments of the article from its data: 12, open
        DiscussionCountRequest.beUrl = TestTorvelorApplication.services.discussionUrl
    }

    @After
    fun restore() {
        server.stop()
    }

    @Test
    fun theFooterCountsTheCommentsAndOpensTheDiscussionPage() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = Intent(context, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "101")
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        idleUntil { detail.findViewById<View>(R.id.footer_disc_card)?.visibility == View.VISIBLE }

        assertEquals("12", detail.findViewById<TextView>(R.id.discCount).text.toString())
        detail.findViewById<View>(R.id.footer_disc_card).performClick()
        val opened = shadowOf(detail).nextStartedActivity
        assertEquals(DiscussionActivity::class.java.name, opened.component!!.className)

        val discussion = Robolectric.buildActivity(DiscussionActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Zastupitelé schválili rozpočet města", discussion.binding.docTitle.text.toString())
        val url = shadowOf(discussion.webView).lastLoadedUrl
        assertTrue(url, url.startsWith("https://diskuze.obrirel.cz/v3/torvelor/discussion/www.site.example%2Fclanek%2F101?"))
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
