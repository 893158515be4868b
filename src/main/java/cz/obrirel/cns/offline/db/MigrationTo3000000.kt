/*
 * Room migration from schema 2000000 to 3000000 that folds the per-user join back into one table.
 * It reads the joined rows into holder objects, then drops all three old tables and creates the
 * new `visited` table. Finally it re-inserts the held rows, so the read must finish before the
 * drops.
 */
package cz.obrirel.cns.offline.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Represents migration from the 2000000 (see [MigrationTo2000000]) database version to version 3000000.
 *
 * ## Changes done
 * Replaces the `visited`, `users` and `user_visited_join` tables with a single `visited` table keyed by
 * `uid` and `userId`, keeping the joined rows.
 */
internal class MigrationTo3000000 : Migration(2000000, 3000000) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // The inner join keeps only visited rows that have a join row. A section with join rows
        // for users "a" and "b" yields two holders, while a section with no join row is lost.
        val visitedToUserJoin = database.query("SELECT visited.sectionName AS name, visited.saveTime AS originalSaveTime, user_visited_join.uId AS userId, user_visited_join.docUid AS documentUid FROM visited INNER JOIN user_visited_join ON visited.uid = user_visited_join.docUid")
        val documentUidColIndex = visitedToUserJoin.getColumnIndex("documentUid")
        val userUidColIndex = visitedToUserJoin.getColumnIndex("userId")
        val nameColIndex = visitedToUserJoin.getColumnIndex("name")
        val originalSaveColIndex = visitedToUserJoin.getColumnIndex("originalSaveTime")
        val saveObjects = mutableListOf<VisitedEntityMigrationHolder>()

        while (visitedToUserJoin.moveToNext()) {
            saveObjects.add(VisitedEntityMigrationHolder(
                    uid = visitedToUserJoin.getInt(documentUidColIndex),
                    userId = visitedToUserJoin.getString(userUidColIndex),
                    sectionName = visitedToUserJoin.getString(nameColIndex),
                    saveTime = visitedToUserJoin.getLong(originalSaveColIndex)
            ))
        }
        visitedToUserJoin.close()

        database.execSQL("BEGIN TRANSACTION;")
        // The join table is dropped before the tables that its foreign keys point at.
        database.execSQL("DROP TABLE user_visited_join")
        database.execSQL("DROP TABLE users")
        database.execSQL("DROP TABLE visited")
        // The composite key lets the same uid be stored once for each user.
        database.execSQL("CREATE TABLE IF NOT EXISTS `visited` (`uid` INTEGER NOT NULL, `userId` TEXT NOT NULL, `sectionName` TEXT, `saveTime` INTEGER NOT NULL, PRIMARY KEY(`uid`, `userId`))")
        database.execSQL("COMMIT;")

        // Rows cannot collide on (uid, userId), because the old join table used the same pair as
        // its key.
        saveObjects.forEach { toInsert ->
            database.insert("visited",
                    SQLiteDatabase.CONFLICT_REPLACE,
                    ContentValues().apply {
                        put("uid", toInsert.uid)
                        put("userId", toInsert.userId)
                        put("sectionName", toInsert.sectionName)
                        put("saveTime", toInsert.saveTime)
                    })
        }
    }

    /**
     * Row read from the old tables before they are dropped.
     */
    class VisitedEntityMigrationHolder (
            val uid: Int,
            val userId: String,
            val sectionName: String?,
            val saveTime: Long
    )
}
