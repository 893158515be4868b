/*
 * Finds the article card in the home section by scrolling the timeline until the card is bound. It
 * then opens the article and checks that the articles_read preference has not changed yet. Only
 * after the article list is scrolled to its last item must the count rise by exactly one. The
 * count is compared with its value before the tap, because the preference persists between tests.
 */
package cz.obrirel.torvelor.view.activity

import android.widget.TextView
import cz.obrirel.torvelor.AppStart
import cz.obrirel.torvelor.util.Prefs
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * An article that the reader opens from a section list raises the read count (`articles_read`)
 * that the in-app review waits for by one once it is read to the end, not on opening (a short screen
 * leaves the article's end below on opening).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h240dp")
class InAppReviewTest {

    @get:Rule
    val app = AppStart()

    @Test
    fun anArticleReadToTheEndRaisesTheReadCount() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        app.idleUntil { !main.sectionVM.sections.value.isNullOrEmpty() }
        // Selects the section named "Domov" by its index in the loaded list. indexOfFirst returns
        // -1 if that name is missing.
        main.binding.viewPager.setCurrentItem(main.sectionVM.sections.value!!.indexOfFirst { it.name == "Domov" }, false)
        val title = "Zastupitelé schválili rozpočet města"
        var card: TextView? = null
        app.idleUntil {
            // Returns false while the timeline for the current page does not exist yet.
            val list = main.sectionVM.timelineRecyclerView(main.binding.viewPager.currentItem) ?: return@idleUntil false
            card = AppStart.find(list, title)
            // Scrolls 300 px further down on each round until the card has been bound.
            if (card == null) list.scrollBy(0, 300)
            card != null
        }
        // Reads the count from the preferences; 0 when it has never been stored.
        val read = { Prefs.getInstance(main).get("articles_read", 0) }
        val before = read() // the app's preferences outlive a test
        AppStart.tap(card!!)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, app.started(main)).setup().get()
        app.idleUntil { detail.getActiveDetailFragment()?.recyclerView?.let { AppStart.find(it, title) } != null }
        // Showing the title must not count as reading.
        assertEquals(before, read())
        val article = detail.getActiveDetailFragment()!!.recyclerView
        article.scrollToPosition(article.adapter!!.itemCount - 1)
        app.idleUntil { read() > before }
        // Exactly one step, so reaching the end counts once.
        assertEquals(before + 1, read())
    }
}
