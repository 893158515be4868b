/*
 * Room row for one carousel, keyed by componentId, holding its JSON payloads and a last-update
 * time in epoch milliseconds.
 */
package cz.obrirel.torvelor.offline.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "carousel")
data class CarouselEntity (
    @PrimaryKey
    val componentId: String,
    val json: String? = null,
    val mediaJson: String? = null,
    val lastUpdate: Long = System.currentTimeMillis(),
)
