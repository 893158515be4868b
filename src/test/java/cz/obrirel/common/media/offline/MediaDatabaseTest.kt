/*
 * Drives the media database's queue DAO. It stores a list of episodes as the queue, deletes one by
 * media id and switches one entry's availability off. After each change, getAll must return the
 * remaining entries in their queued order.
 */
package cz.obrirel.common.media.offline

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.common.media.offline.db.MediaDatabase
import cz.obrirel.common.media.offline.db.QueueMediaEntity
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The media database keeps the play queue in its order and marks a queued item unavailable. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaDatabaseTest {

    private val db = MediaDatabase.getInstance(ApplicationProvider.getApplicationContext())

    /**
     * Only the id and title vary between episodes; the other QueueMediaEntity arguments are fixed
     * values that the test never reads.
     */
    private fun episode(id: String) = PodcastEpisodeModel(
        QueueMediaEntity(id, 1, "Episode $id", null, "ch1", "Channel", null, "Author", 600_000L, 0L, null, 0)
    )

    @Test
    fun theQueueIsKeptInOrder() = runBlocking {
        // queueMediaDao is declared nullable, hence the !!.
        val queue = db.queueMediaDao()!!
        queue.setQueue(listOf(episode("q1"), episode("q2"), episode("q3")))
        queue.delete("q2")
        assertEquals(listOf("q1", "q3"), queue.getAll().map { it.media.mediaId })
        // Entries are read back available after setQueue; only q3 is switched off, so q1 stays
        // true.
        queue.updateQueueAvailabilityState("q3", false)
        assertEquals(listOf(true, false), queue.getAll().map { it.isAvailable })
    }
}
