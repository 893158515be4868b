package cz.obrirel.cns.offline.db

import androidx.room.Entity

/**
 * Database record of a visited section for a user
 */
@Entity(tableName = "visited", primaryKeys = ["uid", "userId"])
data class VisitedEntity(val uid: Int, val userId: String, val sectionName: String?, val saveTime: Long = System.currentTimeMillis())
