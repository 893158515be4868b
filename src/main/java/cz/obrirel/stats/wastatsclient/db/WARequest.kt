/*
 * Room entity for one row of wa_requests; header and action are the stored strings, and SQLite
 * assigns id when the row is inserted.
 */
package cz.obrirel.stats.wastatsclient.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One queued hit: the JSON header that batches are grouped by and the JSON action sent in the batch.
 */
@Entity(tableName = WARequest.TABLE_NAME)
class WARequest(
    @ColumnInfo(name = "header") val header: String,
    @ColumnInfo(name = "action") val action: String
) {
    /**
     * An id of 0 means the row is not stored yet; the insert turns 0 into NULL so SQLite picks the
     * id, and addRequest writes that id back.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0

    companion object {
        const val TABLE_NAME = "wa_requests"
    }
}
