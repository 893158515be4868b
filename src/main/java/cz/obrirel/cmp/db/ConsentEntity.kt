/*
 * Maps one row of the consent table, keyed by a string id, and can rebuild such a row from
 * ContentValues whose keys are the column name constants. fromContentValues reads each column only
 * when its key is present. It builds the entity only if id, type and raw were all found.
 */
package cz.obrirel.cmp.db

import android.content.ContentValues
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ConsentEntity.TABLE_NAME)
data class ConsentEntity(
    @PrimaryKey
    @ColumnInfo(name = COLUMN_ID)
    val id: String,

    @ColumnInfo(name = COLUMN_TYPE)
    val type: String,

    @ColumnInfo(name = COLUMN_LOCK)
    val lock: Boolean,

    @ColumnInfo(name = COLUMN_RAW)
    val raw: String,

    @ColumnInfo(name = COLUMN_RAW_ITEMS)
    val rawItems: String?
    ) {

    /**
     * Puts every field into the text, including the raw value.
     */
    override fun toString(): String {
        return "id - " + id + ", type - " + type + ", lock - " + lock + ", raw - " + raw + ", rawItem - " + rawItems
    }

    companion object {
        const val TABLE_NAME = "consent"
        const val COLUMN_ID = "_ID"
        const val COLUMN_TYPE = "_TYPE"
        const val COLUMN_LOCK = "_LOCK"
        const val COLUMN_RAW = "_RAW"
        const val COLUMN_RAW_ITEMS = "_RAW_ITEMS"

        /**
         * Returns null instead of throwing when a required value is missing. For example, values
         * that hold only _ID and _TYPE give null, while adding _RAW gives an entity with lock true
         * and rawItems null.
         */
        fun fromContentValues(values: ContentValues) : ConsentEntity? {
            var uid : String? = null
            if (values.containsKey(ConsentEntity.COLUMN_ID)) {
                uid = values.getAsString(ConsentEntity.COLUMN_ID)
            }

            var type : String? = null
            if (values.containsKey(ConsentEntity.COLUMN_TYPE)) {
                type = values.getAsString(ConsentEntity.COLUMN_TYPE)
            }

            // When its key is absent, lock defaults to true, while the other fields default to
            // null.
            var lock : Boolean? = true
            if (values.containsKey(ConsentEntity.COLUMN_LOCK)) {
                lock = values.getAsBoolean(ConsentEntity.COLUMN_LOCK)
            }

            var raw : String? = null
            if (values.containsKey(ConsentEntity.COLUMN_RAW)) {
                raw = values.getAsString(ConsentEntity.COLUMN_RAW)
            }

            var rawItems : String? = null
            if (values.containsKey(ConsentEntity.COLUMN_RAW_ITEMS)) {
                rawItems = values.getAsString(ConsentEntity.COLUMN_RAW_ITEMS)
            }

            if (raw != null && uid != null && type !=  null) {
                return ConsentEntity(uid, type, lock!!, raw, rawItems)
            }

            return null
        }
    }
}
