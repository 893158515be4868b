/*
 * Builds a dialog-view row from the constructor values, stamped with the current time and a 0L
 * second value, and upserts it through the dialog-views DAO of the shared consent database.
 */
package consent.coroutines

import android.content.Context
import cz.obrirel.cmp.db.ConsentDatabase
import cz.obrirel.cmp.db.ConsentDlgViewsEntity

/**
 * Task to log the dialog view.
 */
class LogDialogViewTask(
    private val tracked: Boolean,
    private val dialogName: String,
    private val step: Int,
    private val source: String?,
    private val context: Context,
) {
    suspend operator fun invoke() {
        // When tracked is true, nothing is written and the call returns without touching the
        // database.
        if (!tracked) {
            val dlgView =
                ConsentDlgViewsEntity(
                    dialogName,
                    System.currentTimeMillis(),
                    0L,
                    step,
                    if (tracked) 1 else 0,
                    source,
                )

            val cdb = ConsentDatabase.getInstance(context)
            cdb.consentDlgViewsDao().upsert(dlgView)
        }
    }
}
