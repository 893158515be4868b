/*
 * Describes a row of the UserOpened table linking one document uid to one user id, with an opened
 * time that defaults to when the object is built.
 */
package cz.obrirel.cns.offline.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * Deleting or changing a document's id cascades to its rows; deferred means the foreign key is
 * checked at commit.
 */
@Entity(
    tableName = "UserOpened",
    primaryKeys = ["doc_uid", "user_id"],
    foreignKeys = [
        ForeignKey(
            entity = DocumentEntity::class,
            parentColumns = arrayOf(DocumentDao.ID_COLUMN),
            childColumns = arrayOf("doc_uid"),
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE,
            deferred = true,
        )
    ]
)
data class UserOpenedJoin(
    @ColumnInfo(name = "doc_uid")
    val docUid: String,
    @ColumnInfo(name = "user_id")
    val uId: String,
    val openedTime: Long = System.currentTimeMillis()
)
