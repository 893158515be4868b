/*
 * One Room row per section, keyed by uid, with serialized JSON and a millisecond save time that
 * defaults to when the entity is constructed.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sections")
data class SectionEntity(
        @PrimaryKey
        val uid: String,
        val name: String,
        val json: String? = null,
        val saveTime: Long = System.currentTimeMillis()
)
