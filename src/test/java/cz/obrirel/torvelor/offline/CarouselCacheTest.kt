/*
 * Exercises the offline carousel store against the app's Room database. The carousel DAO upserts
 * carousel JSON by component id, reads it back and finds carousels older than a relative age. The
 * media DAO links media rows to a carousel and lists the linked media that a given keep-list
 * leaves out. One test walks the whole cycle in order: store, replace, link, find outdated and
 * delete.
 */
package cz.obrirel.torvelor.offline

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.torvelor.offline.db.CarouselDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The home page carousel is cached for offline use: its JSON, its media rows and their links, and
 * outdated carousels with their media are found for removal.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CarouselCacheTest {

    private val db = CarouselDatabase.getInstance(ApplicationProvider.getApplicationContext())

    /** The database is a process-wide singleton: an earlier test in this JVM may have filled it. */
    @Before
    fun startEmpty() = runBlocking(Dispatchers.IO) { db.clearAllTables() }

    @Test
    fun carouselIsStoredUpdatedAndItsOldMediaFound() = runBlocking {
        val dao = db.carouselDao()
        val mediaDao = db.carouselMediaDao()

        dao.upsert("c1", JSONObject().put("title", "first"), JSONObject().put("_items", "[]"))
        // a second store of the same carousel replaces the first instead of failing
        dao.upsert("c1", JSONObject().put("title", "second"), JSONObject().put("_items", "[]"))
        assertEquals("second", JSONObject(dao.getCarousel("c1")!!.json!!).getString("title"))
        assertNull(dao.getCarousel("missing"))

        mediaDao.upsertJoinWithMedia("c1", "m1_ORIGINAL", "/files/m1", "image", "ORIGINAL")
        mediaDao.upsertJoinWithMedia("c1", "m2_ORIGINAL", "/files/m2", "image", "ORIGINAL")
        // writing the same media again updates its row and keeps one link
        mediaDao.upsertJoinWithMedia("c1", "m2_ORIGINAL", "/files/m2b", "image", "ORIGINAL")

        // Takes the media linked to c1 minus those in the keep-list: of m1 and m2 only m1 is left,
        // with the path of its single store.
        val old = mediaDao.getOldMediaForCarousel("c1", listOf("m2_ORIGINAL"))
        assertEquals(listOf("m1_ORIGINAL"), old.map { it.uid })
        assertEquals("/files/m1", old[0].path)

        // nothing is outdated yet; with a negative age every carousel counts as outdated
        assertTrue(dao.getOlderThanRelative(60_000L).isEmpty())
        val outdated = dao.getOlderThanRelative(-60_000L)
        assertEquals(listOf("c1"), outdated.map { it.componentId })
        assertEquals(setOf("m1_ORIGINAL", "m2_ORIGINAL"),
            mediaDao.getOldMediaForCarouselRelative("c1", -60_000L).map { it.uid }.toSet())

        // After the carousel row is deleted, it can no longer be read by its id.
        dao.delete(outdated[0])
        assertNull(dao.getCarousel("c1"))
    }
}
