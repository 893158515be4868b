package cz.obrirel.cns.offline.db

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import cz.obrirel.cns.model.Document
import org.json.JSONObject

/**
 * Database mapping for Document
 */
@Entity(
    tableName = "documents",
    indices = [],
)
/**
 * Only uid, json, updateTime and saveTime are stored in the documents table.
 */
data class DocumentEntity(
    @PrimaryKey @NonNull val uid: String, // article id
    @ColumnInfo(name = "document_json") val json: String? = null, // article data as JSON string
    @ColumnInfo(name = "updateTime") val updateTime: Long, // last article update (in milliseconds)
    @ColumnInfo(name = "saveTime") val saveTime: Long = System.currentTimeMillis() // article save time (in milliseconds)
) {
    /**
     * This value is not stored in the table; it stays 0 until it is filled from
     * user_bookmark_join.
     */
    @Ignore
    var userBookmarkTime = 0L // article bookmarking time (in milliseconds)

    @Ignore
    var userOpenedTime = 0L // article opening time (in milliseconds)

    /** The stored article as a [Document]; a row without JSON gives an empty one. */
    fun toDocument(): Document = Document(json?.let { JSONObject(it) })
}
