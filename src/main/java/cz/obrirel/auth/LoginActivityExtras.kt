/*
 * Bundles the login screen's launch options into one Parcelable value; only scopes and stats have
 * no defaults, and most defaults match the fallbacks used by obtainLoginActivityExtras.
 */
package cz.obrirel.auth

import android.os.Bundle
import android.os.Parcelable

import cz.obrirel.auth.app.SznAccountActivity

import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginActivityExtras(
    val scopes: String,
    val stats: SznLoginStats,
    val accountManagerName: String = "accountDatabase",
    val accountName: String = "",
    val title: String? = "",
    val language: String = "",
    val extras: Bundle? = null,
    val themeMode: SznAccountActivity.ThemeMode = SznAccountActivity.ThemeMode.Light,
    val customUrlParams: String = "",
) : Parcelable
