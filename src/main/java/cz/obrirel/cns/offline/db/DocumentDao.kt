/*
 * Room queries and helpers for the documents table. upsert builds a DocumentEntity from article
 * JSON and hands it to upsertInternal, which tries an insert that ignores a uid conflict and then
 * updates the existing row, all in one transaction. getOlderThanRelativeWith turns an age into an
 * absolute cutoff for getOldAbsoluteWith.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONObject

/**
 * Database mapping for Document DAO
 */
@Dao
interface DocumentDao {

    companion object {
        const val DOCUMENT_TABLE = "documents"
        const val ID_COLUMN = "uid"
        const val OPENED_COLUMN = "opened"
    }

    @Query("DELETE FROM documents WHERE uid = :uid")
    suspend fun delete(uid: String)

    @Query("DELETE FROM documents")
    suspend fun deleteAll()

    @Query("SELECT * FROM documents WHERE uid = :uid LIMIT 1")
    suspend fun getDocument(uid: String): DocumentEntity?

    @Query("SELECT * FROM documents")
    suspend fun getAllDocuments(): Array<DocumentEntity>

    @Transaction
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertInternal(doc: DocumentEntity): Long

    @Transaction
    @Update(onConflict = OnConflictStrategy.IGNORE)
    suspend fun updateInternal(doc: DocumentEntity)

    @Transaction
    suspend fun upsertInternal(doc: DocumentEntity) {
        val rowId = insertInternal(doc)
        // An insert with IGNORE returns -1 when the uid already exists, and the update then
        // overwrites every column, including saveTime, which the new entity set to the time it was
        // built.
        if (rowId == -1L) {
            updateInternal(doc)
        }
    }

    @Transaction
    suspend fun upsert(uid: String, document: JSONObject) {
        val dateLastUpdate = CnsUtil.getTimestamp(CnsUtil.notNullValue(document.optString("dateOfLastUpdate")))
        val doc = DocumentEntity(uid, document.toString(), dateLastUpdate)
        upsertInternal(doc)
    }

    @Query("SELECT uid FROM documents WHERE updateTime < :absolute")
    suspend fun getOldAbsoluteWith(absolute: Long): Array<String>

    /**
     *  Helper method to return old stuff relative to current time
     *  @param relativeTime - time some Entity is older than current time (in milliseconds)
     */
    @Transaction
    suspend fun getOlderThanRelativeWith(relativeTime: Long): Array<String> {
        // For example, now at 1,000,000 ms with relativeTime 60,000 gives a cutoff of 940,000, and
        // the uids of rows with updateTime below 940,000 are returned.
        return getOldAbsoluteWith(System.currentTimeMillis() - relativeTime)
    }

}
