package cz.obrirel.auth

import android.content.Intent
import androidx.core.content.IntentCompat
import cz.obrirel.auth.app.SznAccountActivity

fun Intent.obtainLoginActivityExtras(): LoginActivityExtras {
    val sznScopes = getStringExtra("sznScopes") ?: ""
    val loginNaviParams: SznLoginStats = IntentCompat.getParcelableExtra(
        this,
        "loginStats",
        SznLoginStats::class.java
    ) ?: SznLoginStats("", "")
    val sznAccountManagerName: String = getStringExtra("sznAccountManagerName") ?: "accountDatabase"
    val authAccount = getStringExtra("authAccount") ?: ""
    val titleId = getStringExtra("titleId")
    val language: String = getStringExtra("language") ?: ""
    val userData = getBundleExtra("sznLoginExtras")
    val themeMode: SznAccountActivity.ThemeMode =
        SznAccountActivity.ThemeMode.entries[getIntExtra("themeMode", SznAccountActivity.ThemeMode.Light.ordinal)]
    val customUrlParameters: String = getStringExtra("customUrlParams") ?: ""
    return LoginActivityExtras(
        sznScopes = sznScopes,
        loginStats = loginNaviParams,
        sznAccountManagerName = sznAccountManagerName,
        authAccount = authAccount,
        titleId = titleId,
        language = language,
        userData = userData,
        themeMode = themeMode,
        customUrlParameters = customUrlParameters,
    )
}
