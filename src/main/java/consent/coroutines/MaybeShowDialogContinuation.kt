package consent.coroutines

import android.content.Context
import cz.obrirel.cmp.CmpProvider
import cz.obrirel.cmp.model.Consent

/**
 * Continuation object for the `maybeShowDialog` method of the `CmpProvider`.
 */
class MaybeShowDialogContinuation(
    private val provider: CmpProvider,
) {
    var result: Any? = null
    var state = 0

    /** the CmpProvider */
    var cmpProvider: CmpProvider? = null

    /** The android context */
    var context: Context? = null

    var sourceName: String? = null

    /** type of consent */
    var consentType: Consent.ConsentType? = null

    var text: String? = null

    var showInline = false

    suspend operator fun invoke(result: Any?): Any? {
        this.result = result
        // Or-ing Int.MIN_VALUE sets only the sign bit, so state 1 becomes -2147483647 with its
        // lower bits kept.
        state = state or Int.MIN_VALUE
        return provider.maybeShowDialog(null, null, null, null, false)
    }
}
