/*
 * Opens an article from the home timeline, taps its last photo, and checks that the gallery
 * started from the detail opens on that photo with a "2 / 2" toolbar title. It then opens the grid
 * from the gallery and checks that a tap on the first thumbnail starts the gallery at position 0.
 * Each next screen is built from the intent the previous activity started, which the rule's
 * started() returns, because Robolectric launches nothing by itself.
 */
package cz.obrirel.torvelor.view.activity

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.molecule.FigureMolecule
import cz.obrirel.cns.recycler.adapter.DetailAdapter
import cz.obrirel.cns.recycler.holder.FigureMoleculeImageViewHolder
import cz.obrirel.gallery.R
import cz.obrirel.gallery.activity.GalleryActivity
import cz.obrirel.gallery.activity.GridActivity
import cz.obrirel.gallery.item.Base
import cz.obrirel.torvelor.AppStart
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A tap on an article's photo opens the full-screen gallery on it, "n / count" in its toolbar;
 * the toolbar's grid action shows all the article's photos, and a tap on one opens the gallery there.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleGalleryTest {

    /**
     * Exposed through its getter so that JUnit sees the rule.
     */
    @get:Rule
    val app = AppStart()

    @Test
    fun anArticlePhotoOpensTheGalleryAndItsGrid() {
        val detail = app.openFromHome("Nová přehrada zadrží vodu pro tři okresy")
        val list = detail.getActiveDetailFragment()!!.recyclerView
        // Index of the last figure in the adapter data, the article's second photo, which is why
        // the title reads "2 / 2".
        val second = (list.adapter as DetailAdapter).data.indexOfLast { it is FigureMolecule }
        list.scrollToPosition(second)
        // findViewHolderForAdapterPosition stays null until the scrolled-to row has been laid out.
        app.idleUntil { list.findViewHolderForAdapterPosition(second) != null }
        AppStart.tap((list.findViewHolderForAdapterPosition(second) as FigureMoleculeImageViewHolder).image)

        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, app.started(detail)).setup().visible().get()
        val toolbar = gallery.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("2 / 2", toolbar.title.toString())

        AppStart.tap(toolbar.findViewById(R.id.gallery_grid))
        val grid = Robolectric.buildActivity(GridActivity::class.java, app.started(gallery)).setup().visible().get()
        val thumbnails = grid.findViewById<RecyclerView>(R.id.grid)
        app.idleUntil { thumbnails.findViewHolderForAdapterPosition(1) != null }
        // The grid holds both of the article's photos; the wait above ensured that the second cell
        // is bound.
        assertEquals(2, thumbnails.adapter!!.itemCount)

        AppStart.tap(thumbnails.findViewHolderForAdapterPosition(0)!!.itemView)
        val again = app.started(grid)
        assertEquals(GalleryActivity::class.java.name, again.component!!.className)
        // A default of -1 tells a missing extra apart from the expected position 0.
        assertEquals(0, again.getIntExtra(Base.IMAGE_SELECTED_POSITION, -1))
    }
}
