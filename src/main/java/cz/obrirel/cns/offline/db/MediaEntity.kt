/*
 * Media row keyed by uid. Path, type and trim are optional and default to null.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "media")
data class MediaEntity(
    @PrimaryKey
    val uid: String,
    val path: String? = null,
    val type: String? = null,
    val trim: String? = null,
)
