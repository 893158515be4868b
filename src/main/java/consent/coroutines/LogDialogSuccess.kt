/*
 * Logs the consent's tcString under the dialog's hashCode; does nothing if the context is gone or
 * no dialog is set.
 */
package consent.coroutines

import android.content.Context
import cz.obrirel.cmp.CmpProvider
import cz.obrirel.cmp.model.Consent

suspend fun CmpProvider.logDialogSuccess(consent: Consent) {
    val ctx: Context? = ctxRef.get()
    if (ctx != null && dialog != null) {
        logSuccessDialog(ctx, dialog.hashCode(), consent.tcString)
    }
}
