/*
 * Bound service that returns the binder of an account authenticator created in onCreate; its
 * companion key names the manifest meta-data that SznAuthorizationInfo reads to find the
 * authenticator XML.
 */
package cz.obrirel.auth

import android.app.Service
import android.content.Intent
import android.os.IBinder

internal class SznAuthenticationService : Service() {
    /**
     * lateinit works because the service lifecycle runs onCreate before onBind.
     */
    private lateinit var authenticator: SznAccountAuthenticator

    override fun onBind(intent: Intent): IBinder? {
        return authenticator.iBinder
    }

    override fun onCreate() {
        authenticator = SznAccountAuthenticator(this)
    }

    override fun onDestroy() {
        // Intentionally does not call super.
    }

    companion object {
        /**
         * Share `AccountAuthenticator` metadata, which is registered in Manifest for application.
         */
        const val SZN_AUTHENTICATOR_META = "android.accounts.AccountAuthenticator"
    }
}
