/*
 * Caches timelines in Room as raw JSON strings keyed by id, parsing them back into Timeline
 * objects flagged as coming from the cache. Writes go through insert, which compares the incoming
 * timeline with the cached one before replacing it. Rows are pruned by their save time.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cz.obrirel.cns.model.Timeline
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONObject

@Dao
interface TimelineDao {
    @Query("SELECT * FROM TimelineEntity")
    suspend fun getAllTimelinesInternal(): Array<TimelineEntity>

    @Query("SELECT * FROM TimelineEntity WHERE id=:id")
    suspend fun getTimelineInternal(id: String): TimelineEntity?

    suspend fun getTimelineRawJson(uid: String): String? = getTimelineInternal(uid)?.json
    /**
     * Returns null when the row is missing or its json is null.
     */
    suspend fun getTimeline(uid: String): Timeline? =
        getTimelineInternal(uid)?.json?.let { CnsUtil.getTimelineFromJson(JSONObject(it)).apply { fromCache = true } }

    suspend fun getTimelineEntity(uid: String): TimelineEntity? = getTimelineInternal(uid)
    suspend fun getAllSectionsEntities(): List<TimelineEntity> = getAllTimelinesInternal().toList()
    /**
     * Rows with null json are skipped.
     */
    suspend fun getAllSections(): List<Timeline> = getAllTimelinesInternal().mapNotNull { it.json?.let { json -> Timeline(JSONObject(json)).apply { fromCache = true } } }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInternal(sec: TimelineEntity)

    @Query("DELETE FROM TimelineEntity WHERE id=:id")
    suspend fun delete(id: String)

    @Query("DELETE FROM TimelineEntity WHERE saveTime<:absolute")
    suspend fun deleteOlderThanAbsolute(absolute: Long)

    /**
     * Example: relativeTime 3600000 deletes rows saved more than one hour before now; rows at
     * exactly the cutoff stay.
     */
    suspend fun deleteOlderThanRelative(relativeTime: Long) = deleteOlderThanAbsolute(System.currentTimeMillis() - relativeTime)

    /**
     * The incoming JSON is stored if nothing is cached (or the cached json is null), if it is
     * newer, or if it has the same timestamp and at least as many documents; otherwise the cached
     * row stays unchanged.
     */
    suspend fun insert(id: String, name: String, json: JSONObject) {
        val old = getTimeline(id)
        if (old is Timeline) {
            val current = CnsUtil.getTimelineFromJson(json)
            val oldMillis = CnsUtil.getTimestamp(old.updated)
            val currentMillis = CnsUtil.getTimestamp(current.updated)
            if (currentMillis > oldMillis
                // same timestamp: store it only if it has at least as many documents
                || currentMillis == oldMillis && current.documents.size >= old.documents.size) {
                // A new entity gets the current saveTime, so a replacement also resets its age for
                // pruning.
                insertInternal(TimelineEntity(id, name, json.toString()))
            }
        } else {
            insertInternal(TimelineEntity(id, name, json.toString()))
        }
    }
}
