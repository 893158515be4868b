package consent.coroutines

import android.content.Context
import cz.obrirel.cmp.db.ConsentDatabase

/**
 * Removes the cached dialog view with the given id.
 */
suspend fun deleteConsentDialogView(ctx: Context, id: Int) {
    // Deleting an id that is not stored leaves the table unchanged.
    ConsentDatabase.getInstance(ctx).consentDlgViewsDao().delete(id)
}
