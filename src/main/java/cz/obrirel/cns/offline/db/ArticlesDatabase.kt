/*
 * Defines the Room database that stores saved articles, their media and per-user bookmark and
 * opened links, and hands out one shared instance. getInstance builds that instance once under a
 * lock and registers two migration steps. The 1000000 to 2000000 step rebuilds the documents table
 * and moves its bookmarked and opened flags into per-user join tables. The 2000000 to 2000001 step
 * adds indices. The first step runs through CustomAppMigration, so the body that runs depends on
 * the app's package name, and the migrateTorvelor body sets a preference flag that
 * isDocumentsReloadRequired reads later.
 */
package cz.obrirel.cns.offline.db

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import cz.obrirel.common.database.CnsDatabase
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.common.util.CommonUtil

/**
 * Database providing entity for saved articles
 */
@Database(
    entities = [
        DocumentEntity::class,
        DocumentMediaJoin::class,
        MediaEntity::class,
        UserEntity::class,
        UserBookmarkJoin::class,
        UserOpenedJoin::class,
    ],
    version = ArticlesDatabase.OPTIMIZE_INDICES_VERSION
)
@SuppressLint("RestrictedApi")
abstract class ArticlesDatabase : CnsDatabase() {

    /**
     * Room generates the implementation of each DAO accessor, and callers reach them through the
     * instance returned by getInstance.
     */
    abstract fun documentDao(): DocumentDao
    abstract fun mediaDao(): MediaDao
    abstract fun documentMediaDao(): DocumentMediaDao
    abstract fun userDao(): UserDao
    abstract fun userBookmarkDao(): UserBookmarkDao
    abstract fun userOpenedDao(): UserOpenedDao

    companion object {

        /**
         * Room migrates one registered step at a time, so a database file at 1000000 runs the
         * 2000000 migration and then the 2000001 one.
         */
        const val INIT_DB_VERSION = 1000000
        const val MULTI_ACCOUNT_DB_VERSION = 2000000
        const val OPTIMIZE_INDICES_VERSION = 2000001

        //this is the last migrated version of the database we will stay in
        const val LATEST_DB_VERSION = OPTIMIZE_INDICES_VERSION

        /**
         * Volatile so that a thread skipping the lock in getInstance sees an instance fully
         * assigned by another thread.
         */
        @SuppressLint("RestrictedApi")
        @Volatile
        private var instance: ArticlesDatabase? = null

        /**
         * Double-checked locking: the outer null check avoids taking the lock once the database is
         * built, and the inner check stops two threads that both passed the outer check from
         * building two databases. The application context is used so the instance holds no
         * Activity.
         */
        fun getInstance(ctx: Context): ArticlesDatabase {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        // Ugly hack for migration to Room
                        // Checks if our db is uninitialized room database and inits it.
                        val roomPreferences = ctx.applicationContext.getSharedPreferences("ArticlesDatabase_SHARED_PREF", Context.MODE_PRIVATE)
                        // A missing key reads as 1, so the first call ever writes
                        // LATEST_DB_VERSION, and later calls find that value and skip the write.
                        if (roomPreferences.getInt("roomVersion", 1) == 1) {
                            val roomPrefEdit = roomPreferences.edit()
                            roomPrefEdit.putInt("roomVersion", LATEST_DB_VERSION)
                            roomPrefEdit.apply()
                        }

                        // The 1000000 to 2000000 and 2000000 to 2000001 steps have migrations; any
                        // other version gap drops and recreates all tables through the destructive
                        // fallback.
                        instance = Room.databaseBuilder(
                            ctx.applicationContext,
                            ArticlesDatabase::class.java,
                            "ArticlesDatabase"
                        )
                            .addMigrations(
                                getMigrationTo2000000(ctx),
                                object : Migration(MULTI_ACCOUNT_DB_VERSION, OPTIMIZE_INDICES_VERSION) {
                                    // The indices of the join tables' second key columns
                                    override fun migrate(database: SupportSQLiteDatabase) {
                                        // IF NOT EXISTS lets this step run on a database that
                                        // already has these indices without failing.
                                        database.execSQL("CREATE INDEX IF NOT EXISTS `index_document_media_join_mediaUid` ON `document_media_join` (`mediaUid`)")
                                        database.execSQL("CREATE INDEX IF NOT EXISTS `index_user_bookmark_join_uId` ON `user_bookmark_join` (`uId`)")
                                        database.execSQL("CREATE INDEX IF NOT EXISTS `index_user_opened_join_uId` ON `user_opened_join` (`uId`)")
                                    }
                                }
                            )
                            .fallbackToDestructiveMigration()
                            .build()
                    }
                }
            }
            // Non-null here because every path above either found the instance or assigned it.
            return instance!!
        }

        /**
         * Moves bookmarked and opened documents of the old schema to the per-user join tables.
         */
        private fun getMigrationTo2000000(ctx: Context): Migration =
            object : CustomAppMigration(ctx, INIT_DB_VERSION, MULTI_ACCOUNT_DB_VERSION) {

                // Order matters here: the bookmarked and opened rows are read before documents is
                // dropped, because the rebuilt table has only uid, document_json, updateTime and
                // saveTime, so the flag columns are gone afterwards.
                override fun migrateDefault(database: SupportSQLiteDatabase) {

                    // The user id comes from the stored user in CnsPrefs first and then from
                    // CommonUtil.getUserBlocking; it is null when neither has one.
                    val sznUserId = CnsPrefs.getInstance(ctx).getSznUser()?.getUserId()?.toString() ?: CommonUtil.getUserBlocking(ctx)?.userId?.toString()

                    val bookmarked: MutableList<Pair<String, Long>> = mutableListOf()
                    // Each pair is (document uid, saveTime), and saveTime is later written as
                    // bookmarkTime.
                    val bookmarkedCursor = database.query("SELECT * FROM documents WHERE bookmarked")
                    val uidIndex = bookmarkedCursor.getColumnIndex("uid")
                    bookmarkedCursor.apply {
                        val bookmarkTimeIndex = getColumnIndex("saveTime")
                        while (moveToNext()) {
                            bookmarked.add(getString(uidIndex) to getLong(bookmarkTimeIndex))
                        }
                        close()
                    }

                    // the uid column index of the bookmarked query is reused, both queries select the same table
                    val opened: MutableList<Pair<String, Long>> = mutableListOf()
                    // Each pair is (document uid, lastOpenTime), and lastOpenTime is later written
                    // as openedTime.
                    database.query("SELECT * FROM documents WHERE opened").apply {
                        val openedTimeIndex = getColumnIndex("lastOpenTime")
                        while (moveToNext()) {
                            opened.add(getString(uidIndex) to getLong(openedTimeIndex))
                        }
                        close()
                    }

                    // Temp table to store current ids and jsons saved by users
                    database.execSQL("BEGIN TRANSACTION;")
                    // Copying through a temp table keeps every row but drops all columns other
                    // than the four listed, so no document is lost and only the flags read above
                    // leave the table.
                    database.execSQL("CREATE TABLE IF NOT EXISTS doc_migration_tmp (uid TEXT NOT NULL, document_json TEXT,updateTime INTEGER NOT NULL, saveTime INTEGER NOT NULL,PRIMARY KEY(uid))")
                    //now copy everything into the new table tmp
                    database.execSQL("INSERT INTO doc_migration_tmp SELECT uid,document_json,updateTime,saveTime FROM documents")
                    database.execSQL("DROP TABLE documents")
                    database.execSQL("CREATE TABLE IF NOT EXISTS documents (uid TEXT NOT NULL, document_json TEXT, updateTime INTEGER NOT NULL, saveTime INTEGER NOT NULL, PRIMARY KEY(uid))")
                    database.execSQL("INSERT INTO documents SELECT uid,document_json,updateTime,saveTime FROM doc_migration_tmp")
                    database.execSQL("DROP TABLE doc_migration_tmp")

                    // Create new blank tables (which have a correct format for ROOM)
                    database.execSQL("COMMIT;")
                    // The join tables reference documents and users with cascading foreign keys,
                    // so deleting a document or a user also removes its bookmark and opened rows.
                    database.execSQL("CREATE TABLE IF NOT EXISTS user_bookmark_join (docUid TEXT NOT NULL, uId TEXT NOT NULL, bookmarkTime INTEGER NOT NULL, PRIMARY KEY(docUid, uId), FOREIGN KEY(docUid) REFERENCES documents(uid) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(uId) REFERENCES users(userId) ON UPDATE CASCADE ON DELETE CASCADE )")
                    database.execSQL("CREATE TABLE IF NOT EXISTS user_opened_join (docUid TEXT NOT NULL, uId TEXT NOT NULL, openedTime INTEGER NOT NULL, PRIMARY KEY(docUid, uId), FOREIGN KEY(docUid) REFERENCES documents(uid) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(uId) REFERENCES users(userId) ON UPDATE CASCADE ON DELETE CASCADE )")
                    database.execSQL("CREATE TABLE IF NOT EXISTS users (userId TEXT NOT NULL, PRIMARY KEY(userId))")

                    // With no user the join tables stay empty and the bookmarked and opened lists
                    // read above are discarded, while the documents themselves are kept.
                    if (sznUserId == null) {
                        //This means, that the user was not signed in
                        // we can just avoid the old data
                        return
                    }

                    // now fill the bookmarked and opened join table with already saved stuff
                    bookmarked.forEach { docData ->
                        val values = ContentValues().apply {
                            put("docUid", docData.first)
                            put("uId", sznUserId)
                            put("bookmarkTime", docData.second)
                        }
                        // CONFLICT_REPLACE makes a second row for the same (docUid, uId) pair
                        // overwrite the first instead of failing the insert.
                        database.insert(
                            "user_bookmark_join",
                            SQLiteDatabase.CONFLICT_REPLACE,
                            values
                        )
                    }
                    // Every opened document gets a row for the same user; for example, three
                    // opened documents give three user_opened_join rows carrying their
                    // lastOpenTime values.
                    opened.forEach { docData ->
                        val values = ContentValues().apply {
                            put("docUid", docData.first)
                            put("uId", sznUserId)
                            put("openedTime", docData.second)
                        }
                        database.insert(
                            "user_opened_join",
                            SQLiteDatabase.CONFLICT_REPLACE,
                            values
                        )
                    }
                }

                /**
                 * Keeps only the bookmarked documents, links them to the current user and requests
                 * a reload of the documents.
                 */
                override fun migrateTorvelor(database: SupportSQLiteDatabase) {

                    // Only bookmarked documents survive this branch, and opened history is never
                    // read, so user_opened_join is created empty.
                    val bookmarked: MutableList<Pair<String, Long>> = mutableListOf()
                    database.query("SELECT * FROM documents WHERE bookmarked").apply {
                        val uidIndex = getColumnIndex("uid")
                        val bookmarkTimeIndex = getColumnIndex("saveTime")
                        while (moveToNext()) {
                            bookmarked.add(getString(uidIndex) to getLong(bookmarkTimeIndex))
                        }
                        close()
                    }

                    // Temp table to store current ids and jsons saved by users
                    database.execSQL("BEGIN TRANSACTION;")
                    database.execSQL("CREATE TABLE IF NOT EXISTS doc_migration_tmp (uid TEXT NOT NULL, document_json TEXT,updateTime INTEGER NOT NULL, saveTime INTEGER NOT NULL,PRIMARY KEY(uid))")

                    // Save all previously bookmarked articles into the temp table
                    database.execSQL("INSERT INTO doc_migration_tmp SELECT uid,document_json,updateTime,saveTime FROM documents WHERE bookmarked")

                    // Drop the documents table and create a new one in expected format for ROOM. Then fill it with
                    // the previously bookmarked articles.
                    database.execSQL("DROP TABLE documents")
                    // The rebuilt table holds only the bookmarked rows copied from the temp table;
                    // for example, ten stored documents with three bookmarked leave three.
                    database.execSQL("CREATE TABLE IF NOT EXISTS documents (uid TEXT NOT NULL, document_json TEXT, updateTime INTEGER NOT NULL, saveTime INTEGER NOT NULL, PRIMARY KEY(uid))")
                    database.execSQL("INSERT INTO documents SELECT uid,document_json,updateTime,saveTime FROM doc_migration_tmp")
                    database.execSQL("DROP TABLE doc_migration_tmp")

                    // Create new blank tables (which have a correct format for ROOM)
                    database.execSQL("COMMIT;")
                    database.execSQL("CREATE TABLE IF NOT EXISTS user_bookmark_join (docUid TEXT NOT NULL, uId TEXT NOT NULL, bookmarkTime INTEGER NOT NULL, PRIMARY KEY(docUid, uId), FOREIGN KEY(docUid) REFERENCES documents(uid) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(uId) REFERENCES users(userId) ON UPDATE CASCADE ON DELETE CASCADE )")
                    database.execSQL("CREATE TABLE IF NOT EXISTS user_opened_join (docUid TEXT NOT NULL, uId TEXT NOT NULL, openedTime INTEGER NOT NULL, PRIMARY KEY(docUid, uId), FOREIGN KEY(docUid) REFERENCES documents(uid) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(uId) REFERENCES users(userId) ON UPDATE CASCADE ON DELETE CASCADE )")
                    database.execSQL("CREATE TABLE IF NOT EXISTS users (userId TEXT NOT NULL, PRIMARY KEY(userId))")

                    // Recreate table "document_media_join" with CASCADE foreign keys.
                    database.execSQL("BEGIN TRANSACTION;")
                    // SQLite cannot change the foreign keys of an existing table, so
                    // document_media_join is copied out, dropped, recreated with cascades and then
                    // refilled.
                    database.execSQL("CREATE TABLE IF NOT EXISTS document_media_join_temp (`docUid` TEXT NOT NULL, `mediaUid` TEXT NOT NULL, PRIMARY KEY(`docUid`, `mediaUid`), FOREIGN KEY(`docUid`) REFERENCES `documents`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`mediaUid`) REFERENCES `media`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE )")
                    database.execSQL("INSERT INTO document_media_join_temp SELECT docUid, mediaUid FROM document_media_join")
                    database.execSQL("DROP TABLE document_media_join")
                    database.execSQL("CREATE TABLE IF NOT EXISTS document_media_join (`docUid` TEXT NOT NULL, `mediaUid` TEXT NOT NULL, PRIMARY KEY(`docUid`, `mediaUid`), FOREIGN KEY(`docUid`) REFERENCES `documents`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`mediaUid`) REFERENCES `media`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE )")
                    database.execSQL("INSERT INTO document_media_join SELECT docUid, mediaUid FROM document_media_join_temp")
                    database.execSQL("DROP TABLE document_media_join_temp")
                    database.execSQL("COMMIT;")

                    // Now try to add bookmarked articles to the "join" table (to link it with currently signed in user).
                    val sznUserId = CnsPrefs.getInstance(ctx).getSznUser()?.getUserId()?.toString() ?: CommonUtil.getUserBlocking(ctx)?.userId?.toString()

                    // Without a user id the kept documents stay unlinked to any user, but the
                    // reload flag below is still set.
                    sznUserId?.let {
                        bookmarked.forEach { docData ->
                            val values = ContentValues().apply {
                                put("docUid", docData.first)
                                put("uId", sznUserId)
                                put("bookmarkTime", docData.second)
                            }
                            database.insert(
                                "user_bookmark_join",
                                SQLiteDatabase.CONFLICT_REPLACE,
                                values
                            )
                        }
                    }

                    // Trigger reload of the kept articles
                    CnsPrefs.getInstance(ctx).put("articles_database_documents_reload_required", true)
                }
            }

    }

    /**
     * Reads the flag set by the migrateTorvelor body, and returns false when that flag was never
     * written.
     */
    fun isDocumentsReloadRequired(context: Context): Boolean {
        return CnsPrefs.getInstance(context)["articles_database_documents_reload_required", false]
    }
}
