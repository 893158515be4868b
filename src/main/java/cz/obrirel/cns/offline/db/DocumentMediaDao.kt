/*
 * Room DAO that links documents to media through the joins table and reads across those links in
 * both directions. Each upsert inserts with IGNORE and, when that returns -1, updates the row that
 * already exists. upsertJoinWithMedia writes the media row first and then the link, inside one
 * transaction. Deleting links leaves media rows in place, and getMediaWithoutDocument then returns
 * those rows.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface DocumentMediaDao{

    /**
     * With IGNORE, a conflicting row leaves the table unchanged and the call returns -1 instead of
     * a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMediaInternal(media: MediaEntity): Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateMediaInternal(media: MediaEntity)

    // An ignored insert returns -1, in which case the existing row is updated
    suspend fun upsertMediaInternal(media: MediaEntity) {
        val id = insertMediaInternal(media)

        if (id == -1L) {
            updateMediaInternal(media)
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertJoinInternal(join: DocumentMediaJoin)  : Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateJoinInternal(join: DocumentMediaJoin)

    /**
     * If the document-media pair already exists, the insert is silently skipped.
     */
    suspend fun insert(docUid: String, mediaUid: String) {
        insertJoinInternal(DocumentMediaJoin(docUid, mediaUid))
    }

    /**
     * The join has only its two key columns, so the update after a conflict writes the same values
     * back.
     */
    suspend fun upsert(docUid: String, uid: String) {
        val id = insertJoinInternal(DocumentMediaJoin(docUid, uid))

        if (id == -1L) {
            updateJoinInternal(DocumentMediaJoin(docUid, uid))
        }
    }

    @Transaction
    @Query("""SELECT * FROM media    
        WHERE media.uid IN (SELECT mediaUid FROM joins WHERE docUid=:documentUid)""")
    suspend fun getMediaForDocument(documentUid: String): Array<MediaEntity>

    @Transaction
    @Query("""SELECT * FROM documents   
        WHERE documents.uid IN (SELECT docUid FROM joins WHERE mediaUid=:mediaId)""")
    suspend fun getDocumentsForMedia(mediaId: String): Array<DocumentEntity>

    /**
     * Returns media rows whose uid appears in no join, such as media left behind by
     * delete(docUid).
     */
    @Transaction
    @Query("SELECT * FROM media WHERE uid NOT IN (SELECT mediaUid FROM joins)")
    suspend fun getMediaWithoutDocument(): Array<MediaEntity>

    @Transaction
    suspend fun upsertJoinWithMedia(
        docUid: String,
        uid: String,
        path: String?,
        type: String?,
        trim: String?
    ) {
        upsertMediaInternal(
            MediaEntity(
                uid = uid,
                path = path,
                type = type,
                trim = trim
            )
        )

        upsert(docUid, uid)
    }

    @Transaction
    @Query("SELECT * FROM joins")
    suspend fun all(): Array<DocumentMediaJoin>

    /**
     * Only the links are removed. The media rows stay and become unlinked.
     */
    @Query("DELETE FROM joins WHERE docUid = :docUid")
    suspend fun delete(docUid: String)

    @Query("DELETE FROM joins")
    suspend fun deleteAll()
}
