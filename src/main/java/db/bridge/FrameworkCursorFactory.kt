package db.bridge

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery

import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.framework.FrameworkSQLiteProgram

/**
 * Cursor factory with two modes: kind 0 binds the wrapped [SupportSQLiteQuery] to the compiled
 * query before creating the cursor, any other kind delegates to the wrapped four-argument factory.
 */
class FrameworkCursorFactory(
    val target: Any?,
    val kind: Int,
) : SQLiteDatabase.CursorFactory {
    override fun newCursor(
        db: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?,
    ): Cursor {
        // Kind 0 requires target to be a SupportSQLiteQuery; any other kind requires a
        // four-argument cursor function.
        return when (kind) {
            // The query must be non-null here. Its arguments are bound before the cursor is built,
            // so the cursor runs with them.
            0 -> {
                (target as SupportSQLiteQuery).bindTo(
                    FrameworkSQLiteProgram(
                        query!!,
                    ),
                )
                SQLiteCursor(masterQuery, editTable, query)
            }
            else -> {
                // A target of any other type throws ClassCastException at this cast.
                val factory =
                    target as (
                        SQLiteDatabase?,
                        SQLiteCursorDriver?,
                        String?,
                        SQLiteQuery?,
                    ) -> Cursor
                factory(db, masterQuery, editTable, query)
            }
        }
    }
}
