/*
 * Asks maybeShowDialog for a RUSID dialog, passing true; returns without doing anything when rusId
 * is null.
 */
package consent.coroutines

import android.content.Context
import cz.obrirel.cmp.CmpRusProvider
import cz.obrirel.cmp.model.Consent

suspend fun CmpRusProvider.showRusIdDialog(ctx: Context, oauthToken: String?) {
    val rusId = rusId ?: return
    maybeShowDialog(ctx, rusId, Consent.ConsentType.RUSID, oauthToken, true)
}
