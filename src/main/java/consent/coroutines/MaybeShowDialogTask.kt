/*
 * Picks one of three outcomes in a fixed order of checks, and each outcome either shows the dialog
 * or notifies the callback and clears the dialog.
 */
package consent.coroutines

import android.content.Context
import cz.obrirel.cmp.CmpProvider
import cz.obrirel.cmp.ICmpCallback
import cz.obrirel.cmp.model.Consent

/**
 * Task to decide if the dialog should be shown or not based on the multiple dialog views logic.
 */
class MaybeShowDialogTask(
    private val provider: CmpProvider,
    private val isFirstView: Boolean,
    private val showInline: Boolean,
    private val context: Context,
    private val source: String,
    private val consentType: Consent.ConsentType,
    private val text: String?,
) {
    suspend operator fun invoke() {
        // A disabled dialog wins over every other condition, even an inline or repeat view.
        if (provider.cantShowDlg) {
            // The safe cast skips the notification when the callback is absent or of another type,
            // but clearDialog still runs.
            val callback = provider.callback.get() as? ICmpCallback
            callback?.onCmpDialogShowDisable()

            provider.clearDialog(true)
        } else if (!isFirstView || showInline) {
            provider.showCmpDialog(context, source, consentType, text, showInline)
        } else {
            val callback = provider.callback.get() as? ICmpCallback
            callback?.onCmpDialogMultipleViewsDisable()

            provider.clearDialog(true)
        }
    }
}
