/*
 * Appends one account as a row to a cursor with the CURSOR_USER columns, creating a new cursor
 * when none is passed, so several accounts can share one cursor.
 */
@file:JvmName("SznAccountContentProviderKt")

package cz.obrirel.auth

import android.database.Cursor
import android.database.MatrixCursor
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo

internal fun AccountInfo.asCursor(
        cursor: MatrixCursor = AccountCursor(SznAccountContentProvider.CURSOR_USER)
): Cursor {
    cursor.addRow(
            arrayOf(
                    accountName,
                    userId,
                    masterToken,
                    lastDefaultTime,
                    userInfoData,
            )
    )
    return cursor
}
