/*
 * Requests a SID consent dialog through maybeShowDialog with the given token, passing sid as is.
 */
package consent.coroutines

import android.content.Context
import cz.obrirel.cmp.CmpSidProvider
import cz.obrirel.cmp.model.Consent

suspend fun CmpSidProvider.showSidDialog(ctx: Context, oauthToken: String?) {
    maybeShowDialog(ctx, sid, Consent.ConsentType.SID, oauthToken, true)
}
