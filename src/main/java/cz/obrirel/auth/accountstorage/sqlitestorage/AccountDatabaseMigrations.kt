/*
 * Upgrades the AccountInfo table from schema version 1 to 3, one step per Migration. Each new
 * column is NOT NULL with a default, so existing rows stay valid, and Room runs only the
 * migrations passed to its database builder.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object AccountDatabaseMigrations {
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // A default expiration of 0 makes isAccessTokenValid false for rows upgraded from
            // version 1.
            database.execSQL("ALTER TABLE AccountInfo ADD COLUMN expirationTime INTEGER DEFAULT 0 NOT NULL")
            database.execSQL("ALTER TABLE AccountInfo ADD COLUMN lastDefaultTime INTEGER DEFAULT 0 NOT NULL")
            database.execSQL("ALTER TABLE AccountInfo ADD COLUMN userInfoData TEXT DEFAULT '' NOT NULL")
        }
    }

    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // An empty master token leaves isAuthorized relying on the refresh token alone.
            database.execSQL("ALTER TABLE AccountInfo ADD COLUMN masterToken TEXT DEFAULT '' NOT NULL")
        }
    }
}
