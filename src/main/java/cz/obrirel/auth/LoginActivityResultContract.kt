/*
 * Connects the Activity Result API to SznAccountActivity: createIntent writes LoginActivityExtras
 * into intent extras under the companion's keys, and parseResult turns the returned result code
 * and data into a LoginActivityResult. The extension obtainLoginActivityExtras reads the same
 * extras back on the receiving side, using literal strings that must stay equal to the companion
 * constants.
 */
package cz.obrirel.auth

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat

import cz.obrirel.auth.app.SznAccountActivity

class LoginActivityResultContract : ActivityResultContract<LoginActivityExtras, LoginActivityResult>() {
    override fun createIntent(
        context: Context,
        input: LoginActivityExtras,
    ): Intent {
        // Theme mode is sent as its enum ordinal, so reordering the ThemeMode entries changes
        // which mode the receiver decodes.
        return Intent(context, SznAccountActivity::class.java)
            .putExtra(KEY_ACCOUNT_NAME, input.accountName)
            .putExtra(KEY_SCOPES, input.scopes)
            .putExtra(EXTRA_TITLE_ID, input.title)
            .putExtra(KEY_LOGIN_EXTRAS, input.extras)
            .putExtra(EXTRA_ACCOUNT_MANAGER_NAME, input.accountManagerName)
            .putExtra(EXTRA_LANGUAGE, input.language)
            .putExtra(EXTRA_THEME_MODE, input.themeMode.ordinal)
            .putExtra(EXTRA_LOGIN_STATS, input.stats)
            .putExtra(EXTRA_CUSTOM_URL_PARAMS, input.customUrlParams)
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?,
    ): LoginActivityResult {
        return when (resultCode) {
            Activity.RESULT_OK -> {
                // A successful result still yields Error when the intent or its extras are null,
                // or when no SznUser is stored under KEY_USER.
                intent?.extras?.let { extras ->
                    val user = BundleCompat.getParcelable(extras, KEY_USER, SznUser::class.java)
                    if (user != null) {
                        // Login extras may be absent; a null Bundle is passed on as loginExtras
                        // rather than treated as an error.
                        val extras = extras.getBundle(KEY_LOGIN_EXTRAS)
                        LoginActivityResult.LoggedIn(user = user, loginExtras = extras)
                    } else {
                        LoginActivityResult.Error(IllegalStateException("Cannot parse user from extras: $extras"))
                    }
                } ?: LoginActivityResult.Error(IllegalStateException("Result intent has no data"))
            }

            // Cancellation is reported without looking at the intent.
            Activity.RESULT_CANCELED -> {
                LoginActivityResult.Cancelled
            }

            else -> {
                // Any other code, such as RESULT_FIRST_USER (1), becomes an Error that carries
                // that number.
                LoginActivityResult.Error(IllegalStateException("Result not ok: $resultCode"))
            }
        }
    }

    companion object {
        const val KEY_ACCOUNT_NAME = "authAccount"
        const val KEY_SCOPES = "sznScopes"
        const val EXTRA_TITLE_ID = "titleId"
        const val KEY_LOGIN_EXTRAS = "sznLoginExtras"
        const val KEY_USER = "sznUser"
        const val KEY_ACCOUNT_TYPE = "accountType"
        const val EXTRA_ACCOUNT_MANAGER_NAME = "sznAccountManagerName"
        const val EXTRA_LANGUAGE = "language"
        const val EXTRA_THEME_MODE = "themeMode"
        const val EXTRA_LOGIN_STATS = "loginStats"
        const val EXTRA_CUSTOM_URL_PARAMS = "customUrlParams"
    }
}

/**
 * Rebuilds LoginActivityExtras from an intent made by createIntent, using defaults for any extras
 * that are missing.
 */
fun Intent.obtainLoginActivityExtras(): LoginActivityExtras {
    val sznScopes = getStringExtra("sznScopes") ?: ""
    val loginNaviParams: SznLoginStats = IntentCompat.getParcelableExtra(
        this,
        "loginStats",
        SznLoginStats::class.java
    ) ?: SznLoginStats("", "")
    val sznAccountManagerName: String = getStringExtra("sznAccountManagerName") ?: "accountDatabase"
    val authAccount = getStringExtra("authAccount") ?: ""
    // Unlike the other strings, a missing title stays null rather than becoming empty.
    val titleId = getStringExtra("titleId")
    val language: String = getStringExtra("language") ?: ""
    val userData = getBundleExtra("sznLoginExtras")
    // The stored int indexes ThemeMode.entries; when it is absent, it defaults to Light's ordinal.
    val themeMode: SznAccountActivity.ThemeMode =
        SznAccountActivity.ThemeMode.entries[getIntExtra("themeMode", SznAccountActivity.ThemeMode.Light.ordinal)]
    val customUrlParameters: String = getStringExtra("customUrlParams") ?: ""
    return LoginActivityExtras(
        scopes = sznScopes,
        stats = loginNaviParams,
        accountManagerName = sznAccountManagerName,
        accountName = authAccount,
        title = titleId,
        language = language,
        extras = userData,
        themeMode = themeMode,
        customUrlParams = customUrlParameters,
    )
}
