/*
 * Records result, which may be null, against the view viewId through the dialog-views DAO's
 * setSuccess, in a single database call.
 */
package consent.coroutines

import android.content.Context
import cz.obrirel.cmp.db.ConsentDatabase

class LogSuccessDialogTask(
    private val context: Context,
    private val viewId: Int,
    private val result: String?,
) {
    suspend operator fun invoke() {
        ConsentDatabase.getInstance(context).consentDlgViewsDao().setSuccess(viewId, result)
    }
}
