/*
 * Room migration from schema 1000000 to 2000000, run when an older database is opened. It first
 * creates the two new tables, then settles on one user id for all existing visits. Next it reads
 * every (uid, saveTime) pair from `visited` into memory and closes the cursor, and only then
 * inserts the pairs into the join table. Nothing is inserted into `users` here.
 */
package cz.obrirel.cns.offline.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.common.util.CommonUtil

/**
 * Adds the `user_visited_join` and `users` tables and copies every row of the `visited` table
 * into `user_visited_join` under the current user id ("-1" when no user is known).
 */
internal class MigrationTo2000000 (private val context: Context) : Migration(1000000, 2000000) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS user_visited_join (docUid INTEGER NOT NULL, uId TEXT NOT NULL, visitedTime INTEGER NOT NULL, PRIMARY KEY(docUid, uId), FOREIGN KEY(docUid) REFERENCES visited(uid) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(uId) REFERENCES users(userId) ON UPDATE CASCADE ON DELETE CASCADE )")
        database.execSQL("CREATE TABLE IF NOT EXISTS users (userId TEXT NOT NULL, PRIMARY KEY(userId))")

        val prefs = CnsPrefs.getInstance(context)
        // Each fallback is tried only when the one before yields null, so every migrated visit
        // gets the same id.
        val currentUserId = prefs.getSznUser()?.getUserId()?.toString()
                ?: CommonUtil.getUserBlocking(context)?.userId?.toString()
                ?: "-1"
        val cursor = database.query("SELECT * FROM visited")

        val uidColumnIndex = cursor.getColumnIndex("uid")
        val saveTimeColumnIndex = cursor.getColumnIndex("saveTime")

        // Buffering lets the cursor close before any write starts, and each old saveTime becomes
        // the row's visitedTime.
        val savedVisits = mutableListOf<Pair<Int, Long>>()
        while (cursor.moveToNext()) {
            savedVisits.add(Pair(cursor.getInt(uidColumnIndex), cursor.getLong(saveTimeColumnIndex)))
        }
        cursor.close()
        savedVisits.forEach { elem ->
            database.insert("user_visited_join",
                    SQLiteDatabase.CONFLICT_REPLACE,
                    ContentValues().apply {
                        put("docUid", elem.first)
                        put("uId", currentUserId)
                        put("visitedTime", elem.second)
                    })
        }
    }
}
