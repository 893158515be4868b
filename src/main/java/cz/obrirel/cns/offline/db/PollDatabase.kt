/*
 * Builds a single shared Room database that holds poll answers. The instance is created lazily
 * with double-checked locking. Before the first build, a roomVersion preference is written when it
 * still has its default of 1. Upgrading from CNS_DB_VERSION to CNSX_DB_VERSION drops the polls
 * table and recreates it with the PollEntity schema, so stored answers are lost. Any other version
 * gap falls back to destructive migration.
 */
package cz.obrirel.cns.offline.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import cz.obrirel.common.database.CnsDatabase

@Database(
    entities = [PollEntity::class],
    version = PollDatabase.LATEST_DB_VERSION,
)
abstract class PollDatabase : CnsDatabase() {
    abstract fun pollDao(): PollDao

    companion object {
        const val CNS_DB_VERSION = 1000000
        const val CNSX_DB_VERSION = 1000001
        const val LATEST_DB_VERSION = CNSX_DB_VERSION

        @Volatile
        private var Instance: PollDatabase? = null

        fun getInstance(ctx: Context): PollDatabase {
            // The second null check inside synchronized stops two threads that both passed the
            // first check from building two databases.
            return Instance ?: synchronized(this) {
                Instance ?: run {
                    val MIGRATION_CNS_CNSX = object : Migration(
                        CNS_DB_VERSION,
                        CNSX_DB_VERSION
                    ) {
                        // The table is dropped rather than altered, so existing rows are
                        // discarded.
                        override fun migrate(database: SupportSQLiteDatabase) {
                            database.execSQL("DROP TABLE polls")
                            // This SQL must match the schema that Room derives from PollEntity,
                            // including the autoincrement id and the unique (uid, userId) index.
                            // Otherwise Room's schema validation fails on open.
                            database.execSQL("CREATE TABLE IF NOT EXISTS `polls` (`uid` TEXT NOT NULL, `userId` INTEGER NOT NULL, `answerId` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_polls_uid_userId` ON `polls` (`uid`, `userId`)")
                        }
                    }
                    
                    val prefs = ctx.applicationContext.getSharedPreferences(
                        "PollDatabase_SHARED_PREF", Context.MODE_PRIVATE
                    )
                    // A stored version of 1 is replaced by the latest version
                    val roomVersion = prefs.getInt("roomVersion", 1)
                    if (roomVersion == 1) {
                        with (prefs.edit()) {
                            putInt("roomVersion", CNSX_DB_VERSION)
                            apply()
                        }
                    }
                    
                    // The database file is named after the class's simple name, PollDatabase.
                    Room.databaseBuilder(
                        ctx.applicationContext,
                        PollDatabase::class.java,
                        PollDatabase:: class.java.simpleName
                    ).addMigrations(MIGRATION_CNS_CNSX)
                    .fallbackToDestructiveMigration()
                    .build().also {
                        Instance = it
                    }
                }
            }
        }
    }
}
