package db.bridge

import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase

import androidx.sqlite.db.SupportSQLiteOpenHelper

/** Forwards database corruption to the open-helper callback with the wrapped database. */
class CorruptionHandler(
    val callback: SupportSQLiteOpenHelper.Callback,
    val dbRef: DbReference,
) : DatabaseErrorHandler {
    override fun onCorruption(db: SQLiteDatabase) {
        // The callback receives the database through getWrappedDb with dbRef, not the raw
        // SQLiteDatabase.
        callback.onCorruption(DatabaseWrapper.Companion.getWrappedDb(dbRef, db))
    }
}
