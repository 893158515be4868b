package cz.obrirel.auth

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import org.xmlpull.v1.XmlPullParser

/**
 * The generated equals and hashCode cover all six properties, including the redirect and
 * environment.
 */
data class SznAuthorizationInfo(
        /**
         * public API: The account type of accounts
         */
         val accountType: String,
        /**
         * public API: determines, whether the account type requires user to be logged in the
         * application or not. This value is taken from the authenticator xml attribute authorizationRequired.
         */
         val appAuthorizationRequired: Boolean,
        /**
         * public API: Value, taken from attribute sznClientId
         */
         val clientId: String,
        // This value is `<sznauth_redirect_protocol>://szn.auth.login/result`
        val sznOauthRedirect: String,

        /**
         * If true, this account type may be visible in Android Accounts Settings
         */
         val showInSettings: Boolean,

         val environment: SznEnvironment,
) {

    /**
     * Leaves out sznOauthRedirect, showInSettings and environment.
     */
    override fun toString(): String {
        return "SznAuthorizationInfo{accountType='$accountType',  appAuthorizationRequired=$appAuthorizationRequired, sznClientId='$clientId'}"
    }

    companion object {
        /*
         * Obtains a default SznAuthorizationInfo, by reading the meta-data of the declared account
         * authenticator service and analyzing its xml definition file.
         */
        internal fun obtainInfo(context: Context): SznAuthorizationInfo {
            // These defaults survive when the XML lacks an attribute or reading fails before it is
            // reached.
            var authorizationRequired = false
            var showInSettings = false
            var accountType = ""
            var sznClientId = ""
            // Lowercase default that the case-insensitive match at the end resolves to Prod.
            var sznEnvironment = "prod"

            try {
                val authenticatorComponent = ComponentName(context, SznAuthenticationService::class.java)
                // load the xml resource id from the service meta-data
                val res = context.packageManager.getServiceInfo(authenticatorComponent, PackageManager.GET_META_DATA)
                        .metaData.getInt(SznAuthenticationService.SZN_AUTHENTICATOR_META)
                // If the meta-data key is absent, getInt yields 0 and getXml throws, which the
                // outer catch turns into the default values.
                val parser = context.resources.getXml(res)

                // Visits every event, so if several account-authenticator tags appear, later ones
                // overwrite values read from earlier ones.
                while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType == XmlPullParser.START_TAG) {
                        if (parser.name == "account-authenticator") {
                            try {
                                // Make a difference between Resource assigned value and string inline definition
                                val stringId = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "accountType", -1)
                                // getAttributeResourceValue returns the -1 default when the
                                // attribute is not a resource reference, so an inline literal goes
                                // to the else branch.
                                if (stringId > 0) {
                                    accountType = context.getString(stringId)
                                } else {
                                    accountType = parser.getAttributeValue(
                                            "http://schemas.android.com/apk/res/android",
                                            "accountType"
                                    )
                                }
                            } catch (e: Exception) {
                                e.toString()
                                // Returns at once with the values gathered so far; sznEnvironment
                                // is still the default here unless an earlier tag set it, so the
                                // environment is usually Prod.
                                return SznAuthorizationInfo(
                                        accountType,
                                        authorizationRequired,
                                        sznClientId,
                                        context.getString(R.string.sznauth_redirect_protocol) + "://szn.auth.login/result",
                                        showInSettings,
                                        environment = SznEnvironment.values()
                                                .firstOrNull { it.name.lowercase() == sznEnvironment.lowercase() }
                                                ?: SznEnvironment.Prod
                                )
                            }

                            try {
                                // Reads from the library's own XML namespace; a missing boolean
                                // attribute reads as false.
                                authorizationRequired = parser.getAttributeBooleanValue(
                                        "http://obrirel.cz/android",
                                        "authorizationRequired",
                                        false
                                )
                                showInSettings = parser.getAttributeBooleanValue(
                                        "http://obrirel.cz/android",
                                        "showInSettings",
                                        false
                                )
                                sznClientId = parser.getAttributeValue("http://obrirel.cz/android", "sznClientId") ?: ""
                                // A missing attribute becomes an empty string, which matches no
                                // enum name and so ends as Prod.
                                sznEnvironment = parser.getAttributeValue("http://obrirel.cz/android", "sznEnvironment") ?: ""
                            } catch (e: Exception) {
                                e.toString()
                                // A failure here keeps the accountType already read plus any flags
                                // set before the failing call.
                                return SznAuthorizationInfo(
                                        accountType,
                                        authorizationRequired,
                                        sznClientId,
                                        context.getString(R.string.sznauth_redirect_protocol) + "://szn.auth.login/result",
                                        showInSettings,
                                        environment = SznEnvironment.values()
                                                .firstOrNull { it.name.lowercase() == sznEnvironment.lowercase() }
                                                ?: SznEnvironment.Prod
                                )
                            }

                        }
                    }
                    // Advancing is what ends the loop at END_DOCUMENT; without it the same event
                    // would repeat forever.
                    parser.next()
                }
            } catch (e: Exception) {
                // Any failure here, such as missing meta-data, a missing resource or a parse
                // error, stops the walk, and the values collected so far are still used below.
                e.toString()
            }

            // Case-insensitive: prod or PROD both select Prod, and an empty or unknown name also
            // falls back to Prod.
            val environment = SznEnvironment.values().find { it.name.lowercase() == sznEnvironment.lowercase() } ?: SznEnvironment.Prod

            val info = SznAuthorizationInfo(
                    accountType,
                    authorizationRequired,
                    sznClientId,
                    context.getString(R.string.sznauth_redirect_protocol) + "://szn.auth.login/result",
                    showInSettings,
                    environment = environment
            )

            return info
        }
    }
}
