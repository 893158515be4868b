/*
 * Stores each section as a row keyed by its uid, holding its JSON text and the time it was saved.
 * The public methods convert between the model types and these rows: writes turn a Section or
 * JSONObject into text, and reads parse the text back into Section or JSONObject. Rows with null
 * JSON are skipped on every bulk read. Callers can also delete old rows by timestamp.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cz.obrirel.cns.model.Section
import org.json.JSONObject

@Dao
interface SectionDao {

    /**
     * REPLACE overwrites a row with the same uid, so re-inserting a section also resets its
     * saveTime to the entity's default of now.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInternal(sec: SectionEntity)

    suspend fun insert(uid: String, name: String, json: JSONObject) {
        insertInternal(SectionEntity(uid, name, json.toString()))
    }

    suspend fun insertAll(sections: List<Section>, rawJsons: List<JSONObject>) {
        // zip pairs the two lists by index and drops any surplus from the longer list, so both
        // lists must share an order. A null name is stored as an empty string.
        insertAllInternal(* sections
                .zip(rawJsons)
                .map { SectionEntity(it.first.uid.toString(), it.first.name ?: "", it.second.toString()) }
                .toTypedArray())
    }

    @Query("DELETE FROM sections where uid = :uid")
    suspend fun delete(uid: String)

    @Query("SELECT * FROM sections")
    suspend fun getAllSectionsInternal(): Array<SectionEntity>

    @Query("DELETE FROM sections")
    suspend fun deleteAll()

    /**
     * This is not a suspend function, so insertAll runs it on whatever thread the coroutine is
     * using.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllInternal(vararg entity: SectionEntity)

    /**
     * The comparison is strict, so a row whose saveTime equals absolute is kept.
     */
    @Query("DELETE FROM sections WHERE saveTime < :absolute")
    suspend fun deleteOlderThanAbsolute(absolute: Long)

    @Query("SELECT * FROM sections WHERE uid = :uid")
    suspend fun getSectionInternal(uid: String): SectionEntity?

    suspend fun getAllSections(): List<Section> {
        return getAllSectionsInternal().mapNotNull { it.json?.let { json -> Section(JSONObject(json)) } }
    }

    suspend fun getAllSectionsEntities(): List<SectionEntity> {
        return getAllSectionsInternal().toList()
    }

    suspend fun getSection(uid: String): Section? {
        return getSectionInternal(uid)?.json?.let { Section(JSONObject(it)) }
    }

    suspend fun getSectionEntity(uid: String): SectionEntity? {
        return getSectionInternal(uid)
    }

    suspend fun getAllSectionsRaw(): List<JSONObject> {
        return getAllSectionsInternal().mapNotNull { it.json?.let { JSONObject(it) } }
    }

    /**
     * For example, relativeTime 3_600_000 removes rows saved more than an hour ago.
     */
    suspend fun deleteOlderThanRelative(relativeTime: Long) {
        deleteOlderThanAbsolute(System.currentTimeMillis() - relativeTime)
    }
}
