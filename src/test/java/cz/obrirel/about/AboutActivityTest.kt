/*
 * A Robolectric test that builds the About screen's intent with three kinds of row, starts the
 * activity through its full setup lifecycle, forces its RecyclerView to lay out, and checks the
 * row count and the titles in insertion order.
 */
package cz.obrirel.about

import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.feedback.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rows collected by AboutActivity.IntentBuilder show on the About screen in their order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AboutActivityTest {

    @Test
    fun aboutScreenShowsTheCollectedRows() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = AboutActivity.IntentBuilder()
            .addTitleSubtitle("Version", "5.0.4")
            .addSection("Privacy")
            .addLink("Terms", "https://info.example/terms/")
            .build(app)
        val activity = Robolectric.buildActivity(AboutActivity::class.java, intent).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.about_list)
        // A RecyclerView creates no child views until it is measured and laid out; without these
        // two calls childCount would be 0 and the list of texts would be empty.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(3, list.adapter!!.itemCount)
        // A row is either a TextView itself or holds one with the id about_title, and both shapes
        // are read.
        val texts = (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            (row as? TextView)?.text?.toString() ?: row.findViewById<TextView>(R.id.about_title).text.toString()
        }
        assertEquals(listOf("Version", "Privacy", "Terms"), texts)
    }
}
