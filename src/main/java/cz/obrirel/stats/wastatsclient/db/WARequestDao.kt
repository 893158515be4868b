/*
 * Room DAO for the queue of hits: insert, count, read the oldest rows, and delete by count, by ids
 * or all; rows come out in id order.
 */
package cz.obrirel.stats.wastatsclient.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface WARequestDao {

    @Insert
    fun addRequest(request: WARequest): Long

    @Query("SELECT COUNT(*) FROM wa_requests")
    fun getRequestCount(): Int

    /** The oldest requests first. */
    @Query("SELECT * FROM wa_requests ORDER BY id LIMIT :count")
    fun listRequests(count: Int): List<WARequest>

    /**
     * This removes the same rows listRequests(count) returns, as long as no other deletion runs in
     * between.
     */
    @Query("DELETE FROM wa_requests WHERE id IN (SELECT id FROM wa_requests ORDER BY id LIMIT :count)")
    fun deleteRequests(count: Int): Int

    @Query("DELETE FROM wa_requests WHERE id IN (:ids)")
    fun deleteRequests(ids: List<Long>): Int

    @Query("DELETE FROM wa_requests")
    fun deleteAllRequests(): Int
}
