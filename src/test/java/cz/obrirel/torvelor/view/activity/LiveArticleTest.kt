package cz.obrirel.torvelor.view.activity

import android.view.View
import cz.obrirel.torvelor.AppStart
import cz.obrirel.torvelor.AppStart.Companion.find
import org.json.JSONObject
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J4: a live article shows its ten newest posts; the row below them loads the older ones under
 * them, and a post published while the article is open comes with the periodic check behind the
 * "New posts" row.
 */
@RunWith(RobolectricTestRunner::class)
class LiveArticleTest {

    @get:Rule
    val app = AppStart()

    @Test
    fun olderPostsLoadBelowAndANewPostArrives() {
        val detail = app.openFromHome("Sčítání hlasů online")
        val list = detail.getActiveDetailFragment()!!.recyclerView
        app.idleUntil { (find(list, "Load more") != null).also { if (!it) list.scrollBy(0, 300) } }
        assertNull(find(list, "Sečteno 5 % okrsků."))
        AppStart.tap(find(list, "Load more")!!)
        app.idleUntil { (find(list, "Sečteno 5 % okrsků.") != null).also { if (!it) list.scrollBy(0, 300) } }
        assertNotNull(find(list, "Sečteno 5 % okrsků."))
        app.idleUntil { find(list, "Back") != null }
        assertTrue((find(list, "Back")!!.parent as View).isEnabled)

        app.server.add(JSONObject("""{"_id": "d212", "_cls": "PostPublished", "uid": 212, "storyUid": 106, "dateOfPublication": "2026-12-13 15:00:00",
            "content": [{"component": "molecule.paragraph.Paragraph", "componentId": "p1", "properties": {"text": "Sečteno 100 % okrsků."}}]}"""))
        app.idleUntil(45) { (find(list, "New posts") != null).also { if (!it) list.scrollBy(0, -300) } }
        AppStart.tap(find(list, "New posts")!!)
        app.idleUntil { find(list, "Sečteno 100 % okrsků.") != null }
        assertNotNull(find(list, "Sečteno 100 % okrsků."))
    }
}
