/*
 * Stores and reads which documents each user has opened, using the UserOpened table, whose rows
 * pair a document uid with a user id and an opened time. Writes go through updateOpened, which
 * upserts the pair when the document is opened and deletes it otherwise; upsertJoinWithUser runs
 * that inside one transaction. Reads join UserOpened with the documents table and keep only
 * documents whose opened column is 1, and getOpenedForUser copies each pair's opened time onto the
 * returned document.
 */
package cz.obrirel.cns.offline.db

import android.content.Context
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import cz.obrirel.common.user.SznUserProvider
import org.json.JSONObject

@Dao
interface UserOpenedDao {

    @Query("SELECT * FROM UserOpened WHERE user_id=:userId")
    suspend fun getJoinEntitiesForUser(userId: String): Array<UserOpenedJoin>

    @Query(
        "SELECT * FROM ${DocumentDao.DOCUMENT_TABLE} " +
            "INNER JOIN UserOpened ON ${DocumentDao.DOCUMENT_TABLE}.${DocumentDao.ID_COLUMN} = UserOpened.doc_uid " +
            "WHERE ${DocumentDao.OPENED_COLUMN}=1 AND user_id=:userId"
    )
    suspend fun getOpenedForUserInternal(userId: String): Array<DocumentEntity>

    /**
     * ABORT makes a conflicting insert fail with an exception instead of returning a row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertOpenedInternal(opened: DocumentEntity): Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateOpenedInternal(opened: DocumentEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertJoinInternal(join: UserOpenedJoin): Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateJoinInternal(join: UserOpenedJoin)

    /**
     * This is not a suspend function, so it blocks the calling thread.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAllInternal(data: List<UserOpenedJoin>)

    @Delete
    suspend fun deleteOpenedInternal(entity: UserOpenedJoin)

    @Query(
        "SELECT * FROM ${DocumentDao.DOCUMENT_TABLE} " +
            "INNER JOIN UserOpened ON ${DocumentDao.DOCUMENT_TABLE}.${DocumentDao.ID_COLUMN} = UserOpened.doc_uid " +
            "WHERE ${DocumentDao.OPENED_COLUMN}=1 AND user_id=:userId AND UserOpened.openedTime>=:absolute LIMIT :limit"
    )
    suspend fun getOpenedDocumentsByAbsolute(userId: String, limit: Int, absolute: Long): Array<DocumentEntity>

    suspend fun updateOpened(docUid: String, userId: String, opened: Boolean) {
        if (opened) {
            upsert(docUid, userId)
        } else {
            deleteOpenedInternal(UserOpenedJoin(docUid, userId))
        }
    }

    /**
     * The update builds a fresh join whose openedTime defaults to now, so re-opening a document
     * moves its opened time forward instead of keeping the first one.
     */
    suspend fun upsert(docUid: String, userId: String) {
        // an ignored insert returns -1 when the join already exists
        val insert = insertJoinInternal(UserOpenedJoin(docUid, userId))
        if (insert == -1L) {
            updateJoinInternal(UserOpenedJoin(docUid, userId))
        }
    }

    suspend fun wasOpened(docUid: String?, userId: String?): Boolean {
        // Returns false when either id is null, without touching the database; otherwise returns
        // true when at least one UserOpened row matches the pair.
        return userId != null && docUid != null && wasOpenedInternal(docUid, userId).isNotEmpty()
    }

    suspend fun insert(docUid: String, userId: String) {
        insertJoinInternal(UserOpenedJoin(docUid, userId))
    }

    @Query(
        "SELECT * FROM UserOpened " +
                "WHERE doc_uid=:docUid AND user_id=:userId"
    )
    suspend fun wasOpenedInternal(docUid: String, userId: String): Array<DocumentEntity>

    @Query("SELECT * FROM UserOpened")
    suspend fun all(): Array<UserOpenedJoin>

    @Query("SELECT * FROM ${UserDao.USER_TABLE} INNER JOIN UserOpened ON ${UserDao.USER_TABLE}.${UserDao.ID_COLUMN} = UserOpened.user_id WHERE UserOpened.doc_uid=:docUid")
    suspend fun getUsersForOpened(docUid: String): Array<UserEntity>

    suspend fun getOpenedForCurrentUser(context: Context): Array<DocumentEntity> {
        return getOpenedForUser(SznUserProvider.getInstance(context).getUserId())
    }

    suspend fun getOpenedForUser(userId: String?): Array<DocumentEntity> {
        if (userId == null) return emptyArray()

        val entities = getJoinEntitiesForUser(userId)
        // The map lets each document find its own join row. doc_uid and user_id form the primary
        // key, so for one user each document uid appears at most once.
        val documentsToOpenedTimeMap = mutableMapOf<String, UserOpenedJoin>()
        entities.forEach { documentsToOpenedTimeMap[it.docUid] = it }

        return getOpenedForUserInternal(userId).onEach {
            val opened = documentsToOpenedTimeMap[it.uid]
            // A document with no matching join row gets 0 as its opened time.
            it.userOpenedTime = opened?.openedTime ?: 0
        } as Array<DocumentEntity>
    }

    suspend fun getOpenedDocumentsForCurrentUserBy(context: Context, limit: Int, relativeTime: Long = Long.MAX_VALUE): Array<DocumentEntity> {
        // With no current user there are no documents, so the query is skipped.
        val userId = SznUserProvider.getInstance(context).getUserId() ?: return emptyArray()
        // For example, a relativeTime of 3600000 keeps documents opened in the last hour; the
        // default keeps documents opened at any time.
        val absolute = System.currentTimeMillis() - relativeTime
        return getOpenedDocumentsByAbsolute(userId, limit, absolute)
    }

    @Transaction
    suspend fun upsertJoinWithUser(docUid: String, json: JSONObject, opened: Boolean, userId: String) {
        val previouslyOpened = wasOpened(docUid, userId)
        // The flag only ever moves towards opened. For example, opened=false with an existing row
        // gives finalOpened=true, which upserts and refreshes that row's opened time; opened=false
        // with no row deletes nothing.
        val finalOpened = when {
            opened -> true
            else -> previouslyOpened
        }
        updateOpened(docUid, userId, finalOpened)
    }
}
