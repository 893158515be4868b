/*
 * Room database of visited-section records, opened as one instance shared by the whole process.
 * Building it registers both migrations, so an old file is upgraded one step at a time. On the
 * first build it also records the latest version in shared preferences.
 */
package cz.obrirel.cns.offline.db

import android.content.Context
import androidx.core.content.edit
import androidx.room.Database
import androidx.room.Room
import androidx.room.migration.Migration
import cz.obrirel.common.database.CnsDatabase

/**
 * This version must equal LATEST_DB_VERSION and the end version of the last migration.
 */
@Database(entities = [VisitedEntity::class], version = 3000000)
abstract class VisitedDatabase : CnsDatabase() {

    abstract fun visitedDao(): VisitedDao

    companion object {
        const val INIT_DB_VERSION = 1000000
        const val MULTI_ACCOUNT_DB_VERSION = 2000000
        const val DEFAULT_USER_DB_VERSION = 3000000

        const val LATEST_DB_VERSION = DEFAULT_USER_DB_VERSION

        private const val ROOM_VERSION_PREF_KEY = "roomVersion"

        @Volatile
        private var instance: VisitedDatabase? = null

        /**
         * Double-checked locking: once the database is built, the volatile read skips the lock,
         * and the second check inside the lock stops two threads from both building it.
         */
        fun getInstance(ctx: Context): VisitedDatabase = instance ?: synchronized(this) {
            instance
                    ?: buildDatabase(ctx).also { instance = it }
        }

        private fun buildDatabase(ctx: Context): VisitedDatabase {
            val migrationTo2000000 = MigrationTo2000000(ctx)
            val migrationTo3000000 = MigrationTo3000000()
            val roomMigrations = arrayOf<Migration>(migrationTo2000000, migrationTo3000000)

            val sp = ctx.applicationContext.getSharedPreferences(
                    VisitedDatabase::class.java.simpleName + "_SHARED_PREF", Context.MODE_PRIVATE)
            // The default of 1 is not a real schema version, so it marks a missing key.
            val roomVersion: Int = sp.getInt(ROOM_VERSION_PREF_KEY, 1)
            // no stored version yet: record the latest one
            if (roomVersion == 1) {
                sp.edit {
                    putInt(ROOM_VERSION_PREF_KEY, LATEST_DB_VERSION)
                }
            }
            // A file at version 1000000 runs both migrations in turn, and a version with no
            // migration path is wiped and recreated.
            return Room.databaseBuilder(ctx.applicationContext, VisitedDatabase::class.java, VisitedDatabase::class.java.simpleName)
                    .addMigrations(*roomMigrations)
                    .fallbackToDestructiveMigration()
                    .build()
        }
    }
}
