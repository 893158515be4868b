/*
 * Room row holding a timeline's JSON and the save time used for pruning.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TimelineEntity(
    @PrimaryKey val id: String,
    val title: String,
    val json: String? = null,
    val saveTime: Long = System.currentTimeMillis()
)
