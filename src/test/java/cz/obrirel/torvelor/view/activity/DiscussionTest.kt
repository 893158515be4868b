package cz.obrirel.torvelor.view.activity

import android.view.View
import android.widget.TextView
import cz.obrirel.cns.discussion.DiscussionManager
import cz.obrirel.torvelor.AppStart
import cz.obrirel.torvelor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The footer of an article with an open discussion shows its comment count from the
 * discussion service; tapping it opens the discussion page of that article in the WebView.
 * A link to another page of the discussion site opens in that WebView.
 */
@RunWith(RobolectricTestRunner::class)
class DiscussionTest {

    @get:Rule
    val app = AppStart()

    @Test
    fun theFooterCountsTheCommentsAndOpensTheDiscussionPage() {
        val detail = articleAtItsFooter()
        assertEquals("12", detail.findViewById<TextView>(R.id.discCount).text.toString())

        val discussion = openDiscussion(detail)
        assertEquals("Zastupitelé schválili rozpočet města", discussion.binding.docTitle.text.toString())
        val url = shadowOf(discussion.webView).lastLoadedUrl
        assertTrue(url, url.startsWith("https://diskuze.obrirel.cz/v3/torvelor/discussion/www.site.example%2Fclanek%2F101?"))
    }

    @Test
    fun aLinkWithinTheDiscussionSiteOpensInTheDiscussionView() {
        val discussion = openDiscussion(articleAtItsFooter())

        // the tapped link goes to the WebView's client; a link the client does not take, the WebView loads itself
        val link = DiscussionManager.URL_BASE + "/v3/torvelor/discussion/other-page"
        if (!shadowOf(discussion.webView).webViewClient.shouldOverrideUrlLoading(discussion.webView, link))
            discussion.webView.loadUrl(link)
        assertEquals(link, shadowOf(discussion.webView).lastLoadedUrl)
    }

    /** The article with an open discussion, scrolled down until its discussion footer shows. */
    private fun articleAtItsFooter(): DetailActivity {
        val detail = app.openFromHome("Zastupitelé schválili rozpočet města")
        val list = detail.getActiveDetailFragment()!!.recyclerView
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        app.idleUntil { detail.findViewById<View>(R.id.footer_disc_card)?.visibility == View.VISIBLE }
        return detail
    }

    /** Taps the footer of [detail] and opens the discussion page that it started. */
    private fun openDiscussion(detail: DetailActivity): DiscussionActivity {
        AppStart.tap(detail.findViewById(R.id.footer_disc_card))
        val discussion = Robolectric.buildActivity(DiscussionActivity::class.java, app.started(detail)).setup().get()
        app.idleUntil { shadowOf(discussion.webView).lastLoadedUrl != null }
        return discussion
    }
}
