/*
 * A Room database at schema version 3 whose only table is AccountInfo, reached through
 * AccountInfoDao.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [AccountInfo::class], version = 3, exportSchema = true)
abstract class AccountDatabase : RoomDatabase() {
    abstract fun accountInfoDao(): AccountInfoDao
}
