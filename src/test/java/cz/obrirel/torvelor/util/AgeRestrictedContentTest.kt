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
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.view.activity.DetailActivity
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
 * J15: with the feature switched on, an article marked 18+ opened by a reader not known to be 18
 * shows the age warning with its log-in (or enter-age) link, and its text is blurred, not readable;
 * the link makes the detail reload on return.
 */
@RunWith(RobolectricTestRunner::class)
class AgeRestrictedContentTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun pointTheAppAtTheLocalServer() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        // the developer switch of the feature (the remote flag's default is off)
        TorvelorUtil.getDevTools(context).putBoolean(context.getString(R.string.prefs_age_restricted_content_enabled), true)
    }

    @After
    fun stopServer() {
        TorvelorUtil.getDevTools(context).putBoolean(context.getString(R.string.prefs_age_restricted_content_enabled), false)
        server.stop()
    }

    @Test
    fun anAdultArticleIsBlurredBehindTheAgeWarning() {
        val intent = Intent(context, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "107")
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val list = { detail.getActiveDetailFragment()?.recyclerView }
        idleUntil { detail.findViewById<TextView>(R.id.header_title)?.text?.toString() == "Derby skončilo bez gólů" }
        idleUntil { list()?.let { "Fanoušci viděli jen dvě střely na branku." !in texts(it) } == true }

        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.age_restricted_card).visibility)
        assertEquals("Content for readers over 18", detail.findViewById<TextView>(R.id.age_restricted_title).text.toString())
        assertEquals(View.GONE, detail.findViewById<View>(R.id.header_date).visibility)
        assertFalse(texts(list()!!).contains("Fanoušci viděli jen dvě střely na branku."))
        assertTrue(list()!!.findViewById<View>(cz.obrirel.cns.R.id.content_blur) != null)

        val description = detail.findViewById<TextView>(R.id.age_restricted_description)
        val link = (description.text as Spanned).getSpans(0, description.text.length, ClickableSpan::class.java).first()
        link.onClick(description)
        assertEquals(TorvelorUtil.PendingLoginAction.RELOAD, detail.pendingAction)
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
