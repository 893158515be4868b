/*
 * Room DAO that links users to bookmarked documents through user_bookmark_join, where each row
 * pairs a document uid with a user id and a bookmark time. Reads use Room-generated query methods
 * wrapped by default methods that return empty or false for null ids and copy join data onto
 * documents. Writes try an insert with IGNORE first and fall back to an update when it returns -1,
 * so each user-document pair is stored only once.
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
interface UserBookmarkDao {

    @Transaction
    @Query("SELECT * FROM bookmark WHERE uid = :docUid AND :userId IN (SELECT uId FROM user_bookmark_join WHERE docUid = :docUid)")
    suspend fun isBookmarkedInternal(docUid: String, userId: String): Array<DocumentEntity>?

    suspend fun isBookmarked(docUid: String?, userId: String?) = userId != null && docUid != null && !isBookmarkedInternal(docUid, userId).isNullOrEmpty()

    @Transaction
    @Query("SELECT * FROM bookmark WHERE :userId IN (SELECT uId FROM user_bookmark_join WHERE docUid = bookmark.uid) ORDER BY primaryDate DESC")
    suspend fun getBookmarksForUserInternal(userId: String): Array<DocumentEntity>

    suspend fun getBookmarksForCurrentUser(context: Context) : Array<DocumentEntity> {
        return getBookmarksForUser(SznUserProvider.getInstance(context).getUserId())
    }

    /**
     * A null user id returns an empty array without touching the database.
     */
    suspend fun getBookmarksForUser(userId: String?) : Array<DocumentEntity> {
        if (userId == null) {
            return arrayOf()
        }
        val join = getJoinEntitiesForUser(userId)
        // Each docUid appears at most once among one user's rows because the join key is (docUid,
        // uId), so associateBy loses nothing.
        val joinMap = join.associateBy { it.docUid }
        val res = getBookmarksForUserInternal(userId)
        for (doc in res) {
            // Documents with no join row get 0; for example, a join row for doc A with time 500
            // sets A's userBookmarkTime to 500.
            doc.userBookmarkTime = joinMap[doc.uid]?.bookmarkTime ?: 0
        }
        return res
    }

    @Query("SELECT * FROM user_bookmark_join")
    suspend fun all(): Array<UserBookmarkJoin>

    @Query("SELECT * FROM user_bookmark_join WHERE uId = :userId")
    suspend fun getJoinEntitiesForUser(userId: String): Array<UserBookmarkJoin>

    @Query("SELECT * FROM user INNER JOIN user_bookmark_join ON user.userId = user_bookmark_join.uId WHERE user_bookmark_join.docUid = :docUid")
    suspend fun getUsersForBookmark(docUid: String?): Array<UserEntity?>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertBookmarkInternal(bookmark: DocumentEntity?): Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    suspend fun updateBookmarkInternal(bookmark: DocumentEntity?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllInternal(data: List<UserBookmarkJoin?>?)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertJoinInternal(join: UserBookmarkJoin?): Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    suspend fun updateJoinInternal(join: UserBookmarkJoin?)

    @Delete
    suspend fun deleteBookmarkInternal(entity: UserBookmarkJoin?)

    @Transaction
    suspend fun updateBookmark(docUid: String, userId: String, bookmark: Boolean, userBookmarkTime: Long = System.currentTimeMillis()) {
        if(bookmark) {
            upsert(docUid, userId, userBookmarkTime)
        } else {
            deleteBookmarkInternal(UserBookmarkJoin(docUid, userId))
        }
    }

    @Transaction
    suspend fun upsertJoinWithUser(docUid: String, json: JSONObject, bookmark: Boolean, userId: String) {
        upsert(docUid, userId)
    }


    @Transaction
    suspend fun upsert(docUid: String, userId: String, userBookmarkTime: Long = System.currentTimeMillis()) {
        val bm = UserBookmarkJoin(docUid, userId, userBookmarkTime)
        // With IGNORE, Room returns -1 when the (docUid, uId) row already exists, and the update
        // then overwrites its bookmarkTime.
        if(insertJoinInternal(bm) == -1L) {
            updateJoinInternal(bm)
        }
    }

    suspend fun insert(docUid: String, userId: String) {
        // If the pair already exists the insert is ignored, so the stored bookmarkTime stays
        // unchanged.
        insertJoinInternal(UserBookmarkJoin(docUid, userId))
    }

    @Transaction
    suspend fun upsertBookmarkInternal(bookmark: DocumentEntity) {
        // Same insert-then-update pattern as upsert, applied to the document row itself.
        if(insertBookmarkInternal(bookmark) == -1L) {
            updateBookmarkInternal(bookmark)
        }
    }
}
