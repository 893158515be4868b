package cz.obrirel.common.media.offline

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.common.media.offline.db.MediaDatabase
import cz.obrirel.common.media.offline.db.QueueMediaEntity
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The media database keeps each user's playlist and the play queue in their order, and records
 * a podcast download with its download id, state and progress.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaDatabaseTest {

    private val db = MediaDatabase.getInstance(ApplicationProvider.getApplicationContext())

    private fun episode(id: String) = PodcastEpisodeModel(
        QueueMediaEntity(id, 1, "Episode $id", null, "ch1", "Channel", null, "Author", 600_000L, 0L, null, 0)
    )

    @Test
    fun playlistAndQueueAreKeptAndADownloadIsRecorded() = runBlocking {
        val playlist = db.playlistMediaDao()!!
        playlist.insert("u1", episode("e1"))
        playlist.insert("u1", episode("e2"))
        playlist.insert("u2", episode("e3"))
        assertEquals(listOf("e1", "e2"), playlist.getAll("u1").map { it.media.mediaId })
        playlist.updatePlaylistPositions("u1", listOf(episode("e2"), episode("e1")))
        assertEquals(listOf("e2", "e1"), playlist.getAll("u1").map { it.media.mediaId })
        playlist.delete("u1", "e2")
        assertEquals(listOf("e1"), playlist.getAll("u1").map { it.media.mediaId })
        // clearing one user's playlist leaves the other user's alone
        playlist.deleteAll("u1")
        assertTrue(playlist.getAll("u1").isEmpty())
        assertEquals(listOf("e3"), playlist.getAll("u2").map { it.media.mediaId })

        val queue = db.queueMediaDao()!!
        queue.setQueue(listOf(episode("q1"), episode("q2"), episode("q3")))
        queue.delete("q2")
        assertEquals(listOf("q1", "q3"), queue.getAll().map { it.media.mediaId })
        queue.updateQueueAvailabilityState("q3", false)
        assertEquals(listOf(true, false), queue.getAll().map { it.isAvailable })

        val downloads = db.downloadedMediaDao()!!
        downloads.insert(episode("d1"), "download-7")
        assertEquals("d1", downloads.getMediaIdFromDownloadId("download-7"))
        assertEquals("download-7", downloads.getDownloadIdentifierForMedia("d1"))
        downloads.updateMediaStateProgress("d1", 1, 40)
        val recorded = downloads.getMedia("d1")!!
        assertEquals(1, recorded.downloadState)
        assertEquals(40, recorded.downloadProgressPct)
        downloads.delete("d1")
        assertNull(downloads.getMedia("d1"))
    }
}
