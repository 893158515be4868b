/*
 * Declares the Room database with WARequest as its only table at schema version 1, and
 * getRequestDao hands out the queue's DAO.
 */
package cz.obrirel.stats.wastatsclient.db

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Store of the hits that wait to be sent.
 */
@Database(entities = [WARequest::class], version = 1, exportSchema = false)
abstract class WADatabase : RoomDatabase() {
    abstract fun getRequestDao(): WARequestDao
}
