/*
 * Room database holding the sections and timelines tables, built once per process and shared
 * through getInstance. Version numbers start at a large base, and a single migration moves from
 * the initial version to the cleanup version. On its Torvelor path that migration empties both
 * tables. Before building, a shared-preferences entry "roomVersion" is set to the cleanup version
 * if it reads as 1. Any version change without a matching migration falls back to dropping and
 * recreating the tables.
 */
package cz.obrirel.cns.offline.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import cz.obrirel.common.database.CnsDatabase

@Database(entities = arrayOf(SectionEntity::class, TimelineEntity::class), version = SectionsDatabase.LATEST_DB_VERSION)
abstract class SectionsDatabase : CnsDatabase() {

    abstract fun sectionDao(): SectionDao

    abstract fun timelineDao(): TimelineDao

    companion object {

        const val INIT_DB_VERSION = 1000000
        /**
         * Being exactly one step above INIT_DB_VERSION, this is the only transition the declared
         * migration covers.
         */
        const val TORVELOR_CNS_CLEANUP_VERSION = INIT_DB_VERSION + 1
        const val LATEST_DB_VERSION = TORVELOR_CNS_CLEANUP_VERSION

        // For Singleton instantiation
        @Volatile
        private var instance: SectionsDatabase? = null

        fun getInstance(ctx: Context): SectionsDatabase {
            // Double-checked locking: the unlocked read is the fast path, and the second check
            // inside the lock stops two racing threads from building two databases. @Volatile
            // makes the published instance visible to other threads.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(ctx).also { instance = it }
            }
        }

        /**
         * Build the database to get Singleton
         */
        private fun buildDatabase(ctx: Context): SectionsDatabase {

            val migrations = arrayOf(
                    object : CustomAppMigration(ctx,INIT_DB_VERSION, TORVELOR_CNS_CLEANUP_VERSION) {
                        override fun migrateDefault(database: SupportSQLiteDatabase) {
                            // nothing so far
                        }

                        override fun migrateTorvelor(database: SupportSQLiteDatabase) {
                            // Only the rows are deleted; the table schema stays.
                            database.execSQL("DELETE FROM sections")
                            database.execSQL("DELETE FROM timelines")
                        }
                    }
            )

            // no room version stored yet: record the cleanup version
            val sharPrefs = ctx.applicationContext.getSharedPreferences(SectionsDatabase::class.java.simpleName + "_SHARED_PREF", Context.MODE_PRIVATE)
            // A missing key reads as the default 1, so this writes only when nothing, or 1, was
            // stored. Any other stored value is left unchanged.
            if (sharPrefs.getInt("roomVersion", 1) == 1) {
                val edit = sharPrefs.edit()
                edit.putInt("roomVersion", TORVELOR_CNS_CLEANUP_VERSION)
                edit.apply()
            }

            // The application context keeps the singleton from holding an Activity, and the
            // database file is named after the class.
            return Room.databaseBuilder(ctx.applicationContext, SectionsDatabase::class.java, SectionsDatabase::class.java.simpleName)
                    .addMigrations(
                            *migrations
                    )
                    .fallbackToDestructiveMigration()
                    .build()
        }
    }
}
