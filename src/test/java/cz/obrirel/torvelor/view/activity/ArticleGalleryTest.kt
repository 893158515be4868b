package cz.obrirel.torvelor.view.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import cz.obrirel.cns.molecule.FigureMolecule
import cz.obrirel.cns.recycler.adapter.DetailAdapter
import cz.obrirel.cns.recycler.holder.FigureMoleculeImageViewHolder
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.gallery.activity.GalleryActivity
import cz.obrirel.gallery.item.Base
import cz.obrirel.gallery.item.GalleryItem
import cz.obrirel.torvelor.R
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
 * J8: tapping a photo of an article opens the full-screen gallery over the article's photos,
 * on the tapped one, with "n / count" in its toolbar.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleGalleryTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))

    @Before
    fun pointTheAppAtTheLocalServer() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun tappingAnArticlePhotoOpensTheGalleryOnIt() {
        // as a push notification opens an article; the article holds two photos
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = Intent(context, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "102")
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val list = { detail.getActiveDetailFragment()!!.recyclerView }
        idleUntil { detail.findViewById<View>(R.id.figure_molecule_image) != null }

        // scroll to the second photo and tap it
        val second = (list().adapter as DetailAdapter).data.indexOfLast { it is FigureMolecule }
        list().scrollToPosition(second)
        idleUntil { list().findViewHolderForAdapterPosition(second) != null }
        (list().findViewHolderForAdapterPosition(second) as FigureMoleculeImageViewHolder).image.performClick()
        val opened = shadowOf(detail).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, opened.component!!.className)
        val items = opened.getParcelableArrayListExtra<GalleryItem>(Base.IMAGE_URL_LIST)!!
        assertEquals(2, items.size)
        assertEquals(1, opened.getIntExtra(Base.IMAGE_SELECTED_POSITION, -1))
        assertTrue(items[1].url, items[1].url.contains("/images/m6.png"))

        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = gallery.findViewById<ViewPager>(cz.obrirel.gallery.R.id.galleryViewPager)
        assertEquals(4, pager.adapter!!.count) // endless: a copy of the other end at each end
        assertEquals(2, pager.currentItem)
        assertEquals("2 / 2", gallery.findViewById<Toolbar>(cz.obrirel.gallery.R.id.toolbar).title.toString())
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
