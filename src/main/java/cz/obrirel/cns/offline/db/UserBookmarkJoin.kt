/*
 * Room entity with one row per user-document bookmark; the composite key keeps pairs unique, and
 * both columns are indexed.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Entity
import androidx.room.Index

@Entity(tableName = "user_bookmark_join",
        primaryKeys = ["docUid", "uId"],
        indices = [Index(value = ["uId"]), Index(value = ["docUid"])])
data class UserBookmarkJoin(
    val docUid: String,
    val uId: String,
    val bookmarkTime: Long = System.currentTimeMillis()
)
