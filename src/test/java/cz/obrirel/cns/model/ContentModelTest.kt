/*
 * Checks, under Robolectric, which section id a Timeline built from page JSON exposes as
 * sectionId. The data makes "5" the only id named by both documents, and the assertion expects
 * exactly that.
 */
package cz.obrirel.cns.model

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rule that a timeline page's section rests on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentModelTest {

    @Test
    fun timelineSectionIsTheOneItsDocumentsShare() {
        // The first document names only section 5 and the second names 5 and 6, so the id common
        // to both is 5. The page's own _id "section_5" points the same way. Neither the section
        // names nor _meta's count play any part in the assertion.
        val page = Timeline(
            JSONObject(
                """{"_id":"section_5","title":"News","sections":[{"_id":"5","name":"News"},{"_id":"6","name":"World"}],
                "documents":{"_items":[
                   {"uid":1,"title":"One","sections":[{"_id":"5"}]},
                   {"uid":2,"title":"Two","sections":[{"_id":"5"},{"_id":"6"}]}],
                 "_meta":{"nextItemsNotShownCount":12}}}"""
            )
        )
        // With two sections the one that every document shares is the timeline's section.
        assertEquals("5", page.sectionId)
    }
}
