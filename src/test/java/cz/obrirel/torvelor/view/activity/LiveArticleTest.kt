/*
 * Drives one live-article detail through the AppStart rule: the post list is scrolled until its
 * load-more row is bound, the stub server is stopped so the next page fails, then restarted and
 * re-pointed before a second tap, and finally two posts are added to the server for the periodic
 * check to find. The list, its footer view and the server are shared by all these steps, so their
 * order matters: the footer is looked up only once the load-more row has been scrolled into place.
 */
package cz.obrirel.torvelor.view.activity

import android.view.View
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.AppStart
import cz.obrirel.torvelor.AppStart.Companion.find
import cz.obrirel.torvelor.R
import org.json.JSONObject
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A live article shows its ten newest posts; the row below them loads the older ones under
 * them (a failed page says "No connection." and loads on a tap once the server is back), and posts
 * published while the article is open come with the periodic check behind the counted row.
 */
@RunWith(RobolectricTestRunner::class)
class LiveArticleTest {

    @get:Rule
    val app = AppStart()

    @Test
    fun olderPostsLoadBelowAfterAFailedPageAndNewPostsArrive() {
        val detail = app.openFromHome("Sčítání hlasů online")
        val list = detail.getActiveDetailFragment()!!.recyclerView
        // Each failed check scrolls 300 px further down so the recycler binds the rows below; the
        // also block scrolls only while the row is still missing.
        app.idleUntil { (find(list, "Load more") != null).also { if (!it) list.scrollBy(0, 300) } }
        assertNull(find(list, "Sečteno 5 % okrsků."))
        app.server.stop()
        val footer = list.findViewById<View>(R.id.online_load_more_button)
        AppStart.tap(footer)
        app.idleUntil { find(footer, "No connection.") != null }
        assertTrue(find(footer, "No connection.") != null && footer.isEnabled)
        app.server.start()
        // The restarted server may listen on a different address, so the static backend is read
        // from it again before the retry tap.
        BaseRequest.backend = app.server.backendUrl
        AppStart.tap(footer)
        app.idleUntil { (find(list, "Sečteno 5 % okrsků.") != null).also { if (!it) list.scrollBy(0, 300) } }
        assertNotNull(find(list, "Sečteno 5 % okrsků."))
        app.idleUntil { find(list, "Back") != null }
        assertTrue((find(list, "Back")!!.parent as View).isEnabled)

        // uid 212 and 213 give publication minutes 0 and 1 (uid - 212) and shares 99 and 100, so
        // two new posts are waiting for the check.
        for ((uid, share) in listOf(212 to 99, 213 to 100)) app.server.add(JSONObject("""{"_id": "d$uid", "_cls": "PostPublished", "uid": $uid, "storyUid": 106, "dateOfPublication": "2026-12-13 15:0${uid - 212}:00",
            "content": [{"component": "molecule.paragraph.Paragraph", "componentId": "p1", "properties": {"text": "Sečteno $share % okrsků."}}]}"""))
        // The list scrolls back up 300 px only while the refresh button is not bound, so it stops
        // moving once the counted row is in view.
        app.idleUntil(45) { (find(list, "2 new posts") != null).also { if (!it && list.findViewById<View>(R.id.online_refresh_button) == null) list.scrollBy(0, -300) } }
        AppStart.tap(find(list, "2 new posts")!!)
        app.idleUntil { find(list, "Sečteno 100 % okrsků.") != null }
        assertNotNull(find(list, "Sečteno 100 % okrsků."))
    }
}
