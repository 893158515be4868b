/*
 * Defines the Room database holding offline media records in five tables (a per-user playlist,
 * downloads with their state and progress, an ordered queue, a last-played table and per-user
 * playback progress), and hands out one shared instance per process. getInstance builds the
 * database once under a lock, registers six hand-written migrations and lets Room drop and
 * recreate everything when no migration path fits the stored version. Room chains migrations by
 * their from/to version pairs, so a file at 1000000 or any later version reaches LATEST_DB_VERSION
 * by running each applicable step in version order. Later steps alter tables that earlier steps
 * create, so the tables left after the last step must match the entity classes, which Room checks
 * after migrating.
 */
package cz.obrirel.common.media.offline.db

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Database
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import cz.obrirel.common.database.CnsDatabase
import cz.obrirel.common.util.CommonUtil

/**
 * The five entity classes define the expected tables; exportSchema = false means Room writes no
 * schema JSON, so the migration SQL below is the only record of past schemas.
 */
@Database(
    entities = arrayOf(
        PlaylistMediaEntity::class,
        DownloadedMediaEntity::class,
        QueueMediaEntity::class,
        LastPlayedMediaEntity::class,
        MediaProgressEntity::class
    ), version = MediaDatabase.LATEST_DB_VERSION, exportSchema = false
)
/**
 * Abstract so that Room generates the concrete class and the DAO implementations at build time.
 */
internal abstract class MediaDatabase : CnsDatabase() {

    /**
     * The DAO accessors are declared nullable, so callers have to use null-safe calls on their
     * results.
     */
    abstract fun playlistMediaDao(): PlaylistMediaDao?

    abstract fun downloadedMediaDao(): DownloadedMediaDao?

    abstract fun queueMediaDao(): QueueMediaDao?

    abstract fun mediaProgressDao(): MediaProgressDao?

    companion object {

        // Version numbers sit above one million; a file at this version goes straight to 1000004
        // with a single migration that rebuilds the whole schema.
        const val CNS_OLD_DB_VERSION = 1000000

        // init version
        const val INIT_DB_VERSION = 1000001
        // Each later constant is the target of one migration, paired as from→to; for example
        // getMigration2To3 runs from MIGRATION_1_DB_VERSION (1000002) to MIGRATION_2_DB_VERSION
        // (1000003).
        const val MIGRATION_1_DB_VERSION = 1000002
        const val MIGRATION_2_DB_VERSION = 1000003
        const val MIGRATION_3_DB_VERSION = 1000004
        const val MIGRATION_4_DB_VERSION = 1000005
        const val MIGRATION_5_DB_VERSION = 1000006

        // new version has to increase the correct value
        const val LATEST_DB_VERSION: Int = MIGRATION_5_DB_VERSION

        // Volatile so that a thread reading instance outside the lock sees a fully built database
        // written by another thread.
        @Volatile
        private var instance: MediaDatabase? = null

        // Double-checked locking: the first read skips the lock once instance is set, and the
        // second read inside synchronized stops two threads that raced past the first check from
        // each building a database.
        fun getInstance(ctx: Context): MediaDatabase {
            return instance ?: synchronized(this) {
                instance ?: run {
                    // The order of this array does not matter; Room chooses migrations by their
                    // start and end versions, e.g. a file at 1000003 runs 1000003→1000004, then
                    // →1000005, then →1000006.
                    val migrations = arrayOf(
                        getMigration0To4(),
                        getMigration1To2(ctx),
                        getMigration2To3(),
                        getMigration3To4(),
                        getMigration4To5(),
                        getMigration5To6()
                    )

                    // a missing stored version is replaced by the latest one
                    val sharedPreferences: SharedPreferences = ctx.applicationContext
                        .getSharedPreferences("MediaDatabase_SHARED_PREF", Context.MODE_PRIVATE)
                    // The default of 1 makes a missing key and a stored 1 look the same, so both
                    // are overwritten; any other stored value is left as it is. apply() writes to
                    // disk asynchronously.
                    if (sharedPreferences.getInt("roomVersion", 1) == 1) {
                        sharedPreferences.edit().putInt("roomVersion", LATEST_DB_VERSION).apply()
                    }

                    // The database file is named after the class's simple name.
                    // fallbackToDestructiveMigration means a version that no chain of the
                    // registered migrations connects to LATEST_DB_VERSION, such as a downgrade,
                    // wipes all tables instead of failing.
                    Room.databaseBuilder(
                        ctx.applicationContext,
                        MediaDatabase::class.java,
                        MediaDatabase::class.java.simpleName
                    )
                        .addMigrations(*migrations)
                        .fallbackToDestructiveMigration()
                        .build()
                        .also { instance = it }
                }
            }
        }

        // Rebuilds the schema from the oldest version straight to 1000004, creating all five
        // tables in that version's shape; the columns added in 1000005 and 1000006 come from the
        // two later migrations.
        private fun getMigration0To4(): Migration {
            return object : Migration(CNS_OLD_DB_VERSION, MIGRATION_3_DB_VERSION) {

                /**
                 * Every statement uses IF NOT EXISTS, so tables or indexes that are already
                 * present are kept untouched rather than causing an error.
                 */
                override fun migrate(database: SupportSQLiteDatabase) {

                    // user_playlist
                    database.execSQL("CREATE TABLE IF NOT EXISTS `user_playlist` (" +
                        "`user_uid` TEXT NOT NULL, " +
                        "`media_uid` TEXT NOT NULL, " +
                        "`media_type` INTEGER NOT NULL, " +
                        "`media_title` TEXT NOT NULL, " +
                        "`media_image_url` TEXT, " +
                        "`media_origin_id` TEXT, " +
                        "`media_origin_title` TEXT, " +
                        "`media_origin_image_url` TEXT, " +
                        "`media_duration` INTEGER NOT NULL, " +
                        "`media_publication_date` INTEGER NOT NULL, " +
                        "`tts_dataset` TEXT, " +
                        "`playlist_order` INTEGER NOT NULL, " +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")

                    // One playlist row per (user, media, order) triple; the same media can appear
                    // for several users or at several positions.
                    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_playlist_user_uid_media_uid_playlist_order` ON `user_playlist` (`user_uid`, `media_uid`, `playlist_order`)")

                    // downloads
                    database.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (" +
                        "`media_uid` TEXT NOT NULL, " +
                        "`media_type` INTEGER NOT NULL, " +
                        "`media_title` TEXT NOT NULL, " +
                        "`media_image_url` TEXT, " +
                        "`media_origin_id` TEXT, " +
                        "`media_origin_title` TEXT, " +
                        "`media_origin_image_url` TEXT, " +
                        "`media_duration` INTEGER NOT NULL, " +
                        "`media_publication_date` INTEGER NOT NULL, " +
                        "`media_download_id` TEXT, " +
                        "`downloads_order` INTEGER NOT NULL, " +
                        "`media_save_timestamp` INTEGER NOT NULL, " +
                        "`media_download_state` INTEGER NOT NULL, " +
                        "`media_download_progress` INTEGER NOT NULL, " +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")

                    // In this shape downloads holds at most one row per media_uid.
                    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_downloads_media_uid` ON `downloads` (`media_uid`)")

                    // queue
                    database.execSQL("CREATE TABLE IF NOT EXISTS `queue` (`media_uid` TEXT NOT NULL, " +
                        "`media_type` INTEGER NOT NULL, " +
                        "`media_title` TEXT NOT NULL, " +
                        "`media_image_url` TEXT, " +
                        "`media_origin_id` TEXT, " +
                        "`media_origin_title` TEXT, " +
                        "`media_origin_image_url` TEXT, " +
                        "`media_duration` INTEGER NOT NULL, " +
                        "`media_publication_date` INTEGER NOT NULL, " +
                        "`tts_dataset` TEXT, " +
                        "`queue_order` INTEGER NOT NULL, " +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")

                    // The queue allows the same media at different positions, but not twice at the
                    // same position.
                    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_queue_media_uid_queue_order` ON `queue` (`media_uid`, `queue_order`)")

                    // last_played
                    database.execSQL("CREATE TABLE IF NOT EXISTS `last_played` (`media_uid` TEXT NOT NULL, " +
                        "`media_type` INTEGER NOT NULL, " +
                        "`media_title` TEXT NOT NULL, " +
                        "`media_image_url` TEXT, " +
                        "`media_origin_id` TEXT, " +
                        "`media_origin_title` TEXT, " +
                        "`media_origin_image_url` TEXT, " +
                        "`media_duration` INTEGER NOT NULL, " +
                        "`media_publication_date` INTEGER NOT NULL, " +
                        "`tts_dataset` TEXT, " +
                        "`id` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`id`))")

                    // user_media_progress
                    database.execSQL("CREATE TABLE IF NOT EXISTS `user_media_progress` (`user_uid` TEXT NOT NULL, " +
                        "`media_uid` TEXT NOT NULL, " +
                        "`media_type` INTEGER NOT NULL, " +
                        "`media_title` TEXT NOT NULL, " +
                        "`media_image_url` TEXT, " +
                        "`media_origin_id` TEXT, " +
                        "`media_origin_title` TEXT, " +
                        "`media_origin_image_url` TEXT, " +
                        "`media_duration` INTEGER NOT NULL, " +
                        "`media_publication_date` INTEGER NOT NULL, " +
                        "`media_progress` INTEGER NOT NULL, " +
                        "`media_finished` INTEGER NOT NULL, " +
                        "`last_update_timestamp` INTEGER NOT NULL, " +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")

                    // Progress is unique per (user, media) pair.
                    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_media_progress_user_uid_media_uid` ON `user_media_progress` (`user_uid`, `media_uid`)")

                    // kill old table
                    database.execSQL("DROP TABLE IF EXISTS playlist")
                }
            }
        }

        // Runs from 1000001 to 1000002: adds the queue and last_played tables and extends the
        // existing playlist and downloads tables in place.
        private fun getMigration1To2(ctx: Context): Migration {
            return object : Migration(INIT_DB_VERSION, MIGRATION_1_DB_VERSION) {

                override fun migrate(database: SupportSQLiteDatabase) {

                    // Unlike the later migrations, this one assumes `playlist` and `downloads`
                    // already exist, because ALTER TABLE on a missing table throws.
                    database.execSQL("CREATE TABLE IF NOT EXISTS `queue` (`media_uid` TEXT NOT NULL, " +
                        "`media_type` INTEGER NOT NULL, " +
                        "`media_title` TEXT NOT NULL, " +
                        "`media_image_url` TEXT, " +
                        "`media_origin_id` TEXT, " +
                        "`media_origin_title` TEXT, " +
                        "`media_origin_image_url` TEXT, " +
                        "`media_duration` INTEGER NOT NULL, " +
                        "`media_publication_date` INTEGER NOT NULL, " +
                        "`tts_dataset` TEXT, " +
                        "`queue_order` INTEGER NOT NULL, " +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")

                    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_queue_media_uid_queue_order` ON `queue` (`media_uid`,`queue_order`)")

                    database.execSQL("CREATE TABLE IF NOT EXISTS `last_played` (`media_uid` TEXT NOT NULL, " +
                        "`media_type` INTEGER NOT NULL, " +
                        "`media_title` TEXT NOT NULL, " +
                        "`media_image_url` TEXT, " +
                        "`media_origin_id` TEXT, " +
                        "`media_origin_title` TEXT, " +
                        "`media_origin_image_url` TEXT, " +
                        "`media_duration` INTEGER NOT NULL, " +
                        "`media_publication_date` INTEGER NOT NULL, " +
                        "`tts_dataset` TEXT, " +
                        "`id` INTEGER PRIMARY KEY NOT NULL)")

                    // playlist
                    database.execSQL("ALTER TABLE `playlist` ADD COLUMN `user_uid` INTEGER NOT NULL DEFAULT ${(CommonUtil.getUserBlocking(ctx)?.userId ?: -1)}")

                    database.execSQL("ALTER TABLE `playlist` ADD COLUMN `tts_dataset` TEXT")

                    // The old index covered only (media_uid, playlist_order); it is replaced so
                    // that the same media can sit at the same position for different users.
                    database.execSQL("DROP INDEX IF EXISTS `index_playlist_media_uid_playlist_order`")

                    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_playlist_user_uid_playlist_media_uid_playlist_order` ON `playlist` (`user_uid`,`media_uid`,`playlist_order`)")

                    // downloads
                    database.execSQL("ALTER TABLE `downloads` ADD COLUMN `downloads_order` INTEGER NOT NULL DEFAULT 0")

                    // Seeds the new order column from the row id so that existing downloads keep
                    // their insertion order, e.g. ids 3 and 7 become orders 3 and 7.
                    database.execSQL("UPDATE `downloads` SET `downloads_order` = `id`")

                    database.execSQL("DROP INDEX IF EXISTS `index_downloads_media_uid`")

                    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_downloads_media_uid_downloads_order` ON `downloads` (`media_uid`,`downloads_order`)")
                }
            }
        }

        // Runs from 1000002 to 1000003: rebuilds downloads so that media_uid alone is unique
        // again. SQLite cannot drop a unique index constraint by altering the table, so the table
        // is copied into a new one.
        private fun getMigration2To3(): Migration {
            return object : Migration(MIGRATION_1_DB_VERSION, MIGRATION_2_DB_VERSION) {

                override fun migrate(database: SupportSQLiteDatabase) {

                    database.execSQL("DROP INDEX IF EXISTS `index_downloads_media_uid_downloads_order`")

                    database.execSQL("CREATE TABLE IF NOT EXISTS `downloads_new` (`media_uid` TEXT NOT NULL, " +
                        "`media_type` INTEGER NOT NULL, " +
                        "`media_title` TEXT NOT NULL, " +
                        "`media_image_url` TEXT, " +
                        "`media_origin_id` TEXT, " +
                        "`media_origin_title` TEXT, " +
                        "`media_origin_image_url` TEXT, " +
                        "`media_duration` INTEGER NOT NULL, " +
                        "`media_publication_date` INTEGER NOT NULL, " +
                        "`media_download_id` TEXT," +
                        "`downloads_order` INTEGER NOT NULL, " +
                        "`media_save_timestamp` INTEGER NOT NULL, " +
                        "`media_download_state` INTEGER NOT NULL, " +
                        "`media_download_progress` INTEGER NOT NULL, " +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")

                    // This index stays under the name index_downloads_new_media_uid after the
                    // rename below, because renaming a table keeps its indexes' names.
                    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_downloads_new_media_uid` ON `downloads_new` (`media_uid`)")

                    // INSERT OR IGNORE keeps one row per media_uid; rows that share a media_uid
                    // with an already copied row (allowed by the previous (media_uid,
                    // downloads_order) index) are silently dropped.
                    database.execSQL("INSERT OR IGNORE INTO `downloads_new` (`media_uid`, `media_type`, `media_title`, `media_image_url`, `media_origin_id`, `media_origin_title`, `media_origin_image_url`, `media_duration`, `media_publication_date`, `media_download_id`,`downloads_order`, `media_save_timestamp`, `media_download_state`, `media_download_progress`, `id`) SELECT  `media_uid`, `media_type`, `media_title`, `media_image_url`, `media_origin_id`, `media_origin_title`, `media_origin_image_url`, `media_duration`, `media_publication_date`, `media_download_id`,`downloads_order`, `media_save_timestamp`, `media_download_state`, `media_download_progress`, `id` FROM downloads")

                    database.execSQL("DROP TABLE `downloads`")

                    // The rename happens only after the old table is dropped, because the target
                    // name must be free.
                    database.execSQL("ALTER TABLE `downloads_new` RENAME TO `downloads`")
                }
            }
        }

        // Runs from 1000003 to 1000004: adds the progress table, converts stored durations to
        // milliseconds and moves playlist rows into user_playlist.
        private fun getMigration3To4(): Migration {
            return object : Migration(MIGRATION_2_DB_VERSION, MIGRATION_3_DB_VERSION) {
                override fun migrate(database: SupportSQLiteDatabase) {

                    database.execSQL("CREATE TABLE IF NOT EXISTS `user_media_progress` " +
                        "(`user_uid` TEXT NOT NULL, " +
                        "`media_uid` TEXT NOT NULL, " +
                        "`media_type` INTEGER NOT NULL, " +
                        "`media_title` TEXT NOT NULL, " +
                        "`media_image_url` TEXT, " +
                        "`media_origin_id` TEXT, " +
                        "`media_origin_title` TEXT, " +
                        "`media_origin_image_url` TEXT, " +
                        "`media_duration` INTEGER NOT NULL, " +
                        "`media_publication_date` INTEGER NOT NULL, " +
                        "`media_progress` INTEGER NOT NULL, " +
                        "`media_finished` INTEGER NOT NULL, " +
                        "`last_update_timestamp` INTEGER NOT NULL," +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")

                    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_media_progress_user_uid_media_uid` ON `user_media_progress` (`user_uid`,`media_uid`)")

                    // Looks up sqlite_master by name and type so that the duration updates below
                    // skip any table that does not exist instead of throwing.
                    val isDbTableExist = { tableName: String ->
                        database
                            .query("SELECT * FROM sqlite_master WHERE name ='$tableName' and type='table'")
                            .count > 0
                    }

                    // media durations are converted from seconds to milliseconds
                    val isTableQueue = isDbTableExist("queue")
                    val isTableDownloads = isDbTableExist("downloads")
                    val isTableLastPlayed = isDbTableExist("last_played")

                    // Each duration is multiplied once, e.g. 245 becomes 245000; OR IGNORE skips
                    // any row whose update would hit a constraint.
                    if (isTableQueue) database.execSQL("UPDATE OR IGNORE queue SET media_duration = (media_duration * 1000)")
                    if (isTableDownloads) database.execSQL("UPDATE OR IGNORE downloads SET media_duration = (media_duration * 1000)")
                    if (isTableLastPlayed) database.execSQL("UPDATE OR IGNORE last_played SET media_duration = (media_duration * 1000)")

                    // This index belonged to `playlist`, which is dropped at the end of this step.
                    database.execSQL("DROP INDEX IF EXISTS `index_playlist_user_uid_playlist_media_uid_playlist_order`")

                    database.execSQL("CREATE TABLE IF NOT EXISTS `user_playlist` (`user_uid` TEXT NOT NULL, " +
                        "`media_uid` TEXT NOT NULL, " +
                        "`media_type` INTEGER NOT NULL, " +
                        "`media_title` TEXT NOT NULL, " +
                        "`media_image_url` TEXT, " +
                        "`media_origin_id` TEXT, " +
                        "`media_origin_title` TEXT, " +
                        "`media_origin_image_url` TEXT, " +
                        "`media_duration` INTEGER NOT NULL, " +
                        "`media_publication_date` INTEGER NOT NULL, " +
                        "`tts_dataset` TEXT," +
                        "`playlist_order` INTEGER NOT NULL," +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")

                    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_playlist_user_uid_playlist_media_uid_playlist_order` ON `user_playlist` (`user_uid`,`media_uid`,`playlist_order`)")

                    // Copies every playlist row with its duration converted to milliseconds in the
                    // same statement; user_uid was stored as INTEGER, and the TEXT column of
                    // user_playlist converts a value such as 42 to the text '42'. This step needs
                    // `playlist` to exist, since neither the SELECT nor the DROP below guards
                    // against a missing table.
                    database.execSQL("INSERT OR IGNORE INTO `user_playlist` " +
                        "(`user_uid`, " +
                        "`media_uid`, " +
                        "`media_type`, " +
                        "`media_title`, " +
                        "`media_image_url`, " +
                        "`media_origin_id`, " +
                        "`media_origin_title`, " +
                        "`media_origin_image_url`, " +
                        "`media_duration`," +
                        "`media_publication_date`, " +
                        "`tts_dataset`, " +
                        "`playlist_order`, " +
                        "`id`) " +
                        "SELECT `user_uid`, " +
                        "`media_uid`, " +
                        "`media_type`, " +
                        "`media_title`, " +
                        "`media_image_url`, " +
                        "`media_origin_id`, " +
                        "`media_origin_title`, " +
                        "`media_origin_image_url`, " +
                        "`media_duration` * 1000," +
                        "`media_publication_date`, " +
                        "`tts_dataset`, " +
                        "`playlist_order`, " +
                        "`id` FROM playlist")

                    // The drop comes after the copy, so a failure in the copy throws before any
                    // playlist data is removed.
                    database.execSQL("DROP TABLE `playlist`")
                }
            }
        }

        // Runs from 1000004 to 1000005; downloads and user_media_progress get no availability
        // column.
        private fun getMigration4To5(): Migration {
            return object : Migration(MIGRATION_3_DB_VERSION, MIGRATION_4_DB_VERSION) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // availability flag of an item, available by default
                    database.execSQL("ALTER TABLE `user_playlist` ADD COLUMN `available` INTEGER NOT NULL DEFAULT 1")
                    // The NOT NULL column needs the default so that existing rows can be filled
                    // with 1.
                    database.execSQL("ALTER TABLE `queue` ADD COLUMN `available` INTEGER NOT NULL DEFAULT 1")
                    database.execSQL("ALTER TABLE `last_played` ADD COLUMN `available` INTEGER NOT NULL DEFAULT 1")
                }
            }
        }

        // Runs from 1000005 to 1000006; each added column is nullable and has no default, so
        // existing rows get NULL.
        private fun getMigration5To6(): Migration {
            return object : Migration(MIGRATION_4_DB_VERSION, MIGRATION_5_DB_VERSION) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // origin author name for all media tables
                    database.execSQL("ALTER TABLE `downloads` ADD COLUMN `media_origin_author_name` TEXT")
                    database.execSQL("ALTER TABLE `last_played` ADD COLUMN `media_origin_author_name` TEXT")
                    database.execSQL("ALTER TABLE `user_media_progress` ADD COLUMN `media_origin_author_name` TEXT")
                    database.execSQL("ALTER TABLE `user_playlist` ADD COLUMN `media_origin_author_name` TEXT")
                    database.execSQL("ALTER TABLE `queue` ADD COLUMN `media_origin_author_name` TEXT")
                }
            }
        }
    }
}
