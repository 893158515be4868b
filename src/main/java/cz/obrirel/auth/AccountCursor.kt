package cz.obrirel.auth

import android.database.MatrixCursor
import android.os.Bundle

/**
 * Extension of MatrixCursor that provides access to the [Bundle] of [extras].
 * @param columns names of the columns for MatrixCursor
 */
internal class AccountCursor(columns: Array<String>) : MatrixCursor(columns) {
    /**
     * One Bundle per cursor, returned by reference so callers can write extras into it.
     */
    private val extras: Bundle = Bundle()

    override fun getExtras(): Bundle {
        return extras
    }
}
