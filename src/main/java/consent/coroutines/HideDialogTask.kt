/*
 * Gets the shared ConsentDatabase for the context and writes System.currentTimeMillis() against
 * dialogId through the dialog-views DAO.
 */
package consent.coroutines

import android.content.Context
import cz.obrirel.cmp.db.ConsentDatabase

/**
 * Task to record the dialog's close timestamp.
 */
class HideDialogTask(
    private val context: Context,
    private val dialogId: Int,
) {
    suspend operator fun invoke() {
        val cdb = ConsentDatabase.getInstance(context)
        cdb.consentDlgViewsDao().setCloseTmp(dialogId, System.currentTimeMillis())
    }
}
