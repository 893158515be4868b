/*
 * Lets the system account settings add an account by returning an intent that opens
 * SznAccountActivity, instead of creating the account here. The requested token type is passed on
 * as the scopes, or SznAccountManager.DEFAULT_SCOPES when none is given. The authenticator
 * response goes along with it. Every other operation returns null, an error or false, so
 * AccountManager never hands out tokens or credentials through this class.
 */
package cz.obrirel.auth

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import cz.obrirel.auth.app.SznAccountActivity

/**
 * Systémový authenticator účtů aplikace: přidání účtu ze systémových nastavení otevře
 * [SznAccountActivity]; tokeny spravuje [SznAccountManager], ne systém.
 */
internal class SznAccountAuthenticator(private val context: Context) : AbstractAccountAuthenticator(context) {

    override fun addAccount(
        response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?,
        requiredFeatures: Array<out String>?, options: Bundle?,
    ): Bundle {
        // The response extra lets the activity report its result back to AccountManager.
        val intent = Intent(context, SznAccountActivity::class.java)
            .putExtra(LoginActivityResultContract.KEY_SCOPES, authTokenType ?: SznAccountManager.DEFAULT_SCOPES)
            .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        // Returning KEY_INTENT instead of an account makes AccountManager start the activity for
        // the user.
        return Bundle().apply { putParcelable(AccountManager.KEY_INTENT, intent) }
    }

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? = null

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? = null

    override fun getAuthToken(
        response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?,
    ): Bundle = Bundle().apply {
        // Any caller asking AccountManager for a token gets an unsupported-operation error, never
        // a token.
        putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION)
        putString(AccountManager.KEY_ERROR_MESSAGE, "Tokens are provided by SznAccountManager")
    }

    override fun getAuthTokenLabel(authTokenType: String?): String? = null

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?,
    ): Bundle? = null

    /**
     * Answers false for every feature list, even an empty one.
     */
    override fun hasFeatures(
        response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?,
    ): Bundle = Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false) }
}
