/*
 * Declares the Room database that holds consent rows and dialog view rows at schema version
 * 2000000, and hands out one cached instance. Callers use getInstance, which on its first call
 * builds the database through BaseDatabase with a migration from 1000000 to 2000000. Later calls
 * return the same object from INSTANCE.
 */
package cz.obrirel.cmp.db

import android.content.Context
import androidx.room.Database
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
        entities = [
            ConsentEntity::class,
            ConsentDlgViewsEntity::class
                   ],
        version = 2000000
    )
abstract class ConsentDatabase : BaseDatabase() {

    abstract fun consentDao(): ConsentDao
    abstract fun consentDlgViewsDao(): ContentDlgViewsDao

    companion object {
        /**
         * Stays null until the first getInstance call, which fills it and then reads it back.
         */
        var INSTANCE : ConsentDatabase? = null
        const val INIT_DB_VERSION = 1000000
        const val ADD_VIEWS_TABLE_DB_VERSION = 2000000

        fun getInstance(ctx: Context) : ConsentDatabase {

            if (INSTANCE == null) {
                // When upgrading from the initial version, this creates the views table with the
                // hash column as its primary key; IF NOT EXISTS keeps the statement from failing
                // if the table already exists.
                val migration1000000 = object : Migration(INIT_DB_VERSION, ADD_VIEWS_TABLE_DB_VERSION) {

                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL(
                            "CREATE TABLE IF NOT EXISTS " + ConsentDlgViewsEntity.TABLE_NAME + " (" +
                                    ConsentDlgViewsEntity.COLUMN_ID + " TEXT NOT NULL," +
                                    ConsentDlgViewsEntity.COLUMN_OPEN_TIMESTAMP + " LONG," +
                                    ConsentDlgViewsEntity.COLUMN_HASH + " INTEGER," +
                                    ConsentDlgViewsEntity.COLUMN_CLOSE_TIMESTAMP + " LONG, PRIMARY KEY(" + ConsentDlgViewsEntity.COLUMN_HASH + "))")
                    }
                }

                // The database file is named "ConsentDatabase" and its preferences file
                // "ConsentDatabase_SHARED_PREF", both taken from the class name.
                INSTANCE = BaseDatabase.getInstance<ConsentDatabase>(ctx, ADD_VIEWS_TABLE_DB_VERSION, migration1000000)
            }
            return INSTANCE!!
        }
    }
}
