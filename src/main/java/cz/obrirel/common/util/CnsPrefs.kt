/*
 * Wraps one private SharedPreferences file behind typed get and put helpers keyed by the constants
 * below. It also maps a stored user profile to and from SznUserProfile. getInstance keeps one
 * process-wide instance built on the application context. MediaPrefs extends this class over the
 * same default file name. Writes go through apply, so they reach disk asynchronously.
 */
package cz.obrirel.common.util

import android.content.Context
import android.content.SharedPreferences
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.common.user.model.SznUserProfile

/**
 * Needed because get and put cast the generic default and the string sets without a runtime check.
 */
@Suppress("UNCHECKED_CAST")
open class CnsPrefs(val context: Context, prefName: String = "cz.obrirel.cns") {

    companion object {

        // general
        const val THEME = "theme"
        const val FONTSCALE = "fontscale"
        const val FONTSCALE_SYSTEM = "fontscale_system"
        const val FIRST_START = "firstStart"

        const val LAST_HANDLED_MEDIA_NOTIFICATION_INTENT = "last_handled_media_notification_intent"

        // user
        const val USER_ID = "user_id"
        const val USER_EMAIL = "user_email"
        const val USER_ACCOUNT_NAME = "user_account_name"
        const val USER_FIRSTNAME = "user_firstname"
        const val USER_LASTNAME = "user_lastname"
        const val USER_AVATAR_URL = "user_avatar_url"
        const val USER_ACCOUNT_DISPLAY_NAME = "user_account_display_name"
        const val USER_PREMIUM = "user_premium"
        const val USER_SBR = "user_sbr"
        const val USER_IGNORE_SHARED_ACCOUNT = "user_ignore_shared_account"

        const val USER_KNOWN_FULL_SSO_SCOPES = "user_full_sso_scopes"
        /**
         * Full SSO scopes form a tri-state: -1 is undefined, and 0 and 1 are the KO and OK states,
         * stored under USER_KNOWN_FULL_SSO_SCOPES.
         */
        const val USER_KNOWN_FULL_SSO_SCOPES_UNDEFINED = -1
        const val USER_KNOWN_FULL_SSO_SCOPES_KO = 0
        const val USER_KNOWN_FULL_SSO_SCOPES_OK = 1

        const val USER_NEW_SCOPE = "user_new_scope"

        const val REVIEW_FLOW_COMPLETED_TIMESTAMP = "review_flow_completed_timestamp"

        const val ARTICLES_DATABASE_DOCUMENTS_RELOAD_REQUIRED = "articles_database_documents_reload_required"

        const val AUTH_8_9_0_DEFAULT_ACCOUNT_MIGRATED = "auth_8.9.0_migrated_to_default_account"

        /**
         * Holds the instance created on the first getInstance call.
         */
        private var instance: CnsPrefs? = null

        @JvmStatic
        fun getInstance(context: Context): CnsPrefs {
            if (instance == null) {
                // The application context is used so the cached instance holds no shorter-lived
                // context; later calls ignore their context argument.
                instance = CnsPrefs(context.applicationContext)
            }

            return instance!!
        }
    }

    /**
     * Subclasses that keep the default name, such as MediaPrefs, open this same file.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)

    /**
     * The getter is chosen by the runtime type of defaultValue, so the default also decides which
     * stored type is read; for example, get(USER_ID, -1) calls getInt. Any other default type is
     * returned without reading. If the key holds a different type, SharedPreferences throws
     * ClassCastException.
     */
    operator fun <T> get(key: String, defaultValue: T): T {
        return when (defaultValue) {
            is String -> preferences.getString(key, defaultValue) as T
            is Boolean -> preferences.getBoolean(key, defaultValue) as T
            is Int -> preferences.getInt(key, defaultValue) as T
            is Long -> preferences.getLong(key, defaultValue) as T
            is Float -> preferences.getFloat(key, defaultValue) as T
            is Set<*> -> preferences.getStringSet(key, defaultValue as Set<String>) as T
            else -> defaultValue
        }
    }

    /**
     * Values of any type not listed are not written, but apply still runs on the empty edit.
     */
    fun put(key: String, value: Any) {
        val editor = preferences.edit()

        when (value) {
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Set<*> -> editor.putStringSet(key, value as Set<String>)
        }

        editor.apply()
    }

    /**
     * Enables the prefs[key] = value syntax as an alias of put.
     */
    operator fun set(key: String, value: Any) = this.put(key, value)

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * Returns null unless both a non-empty account name and an id other than -1 are stored.
     * saveSznUserProfile with a null user writes exactly those absent values.
     */
    fun getSznUser(): SznUserProfile? {
        val userAccountName = get(USER_ACCOUNT_NAME, "")
        val userId = get(USER_ID, -1)
        val userFirstName = get(USER_FIRSTNAME, "")
        val userLastName = get(USER_LASTNAME, "")
        val userAvatarUrl = get(USER_AVATAR_URL, "")
        val userAccountDisplayName = get(USER_ACCOUNT_DISPLAY_NAME, "")
        val premium = get(USER_PREMIUM, false)
        val sbr = get(USER_SBR, false)
        val userFullSSOScopes = get(USER_KNOWN_FULL_SSO_SCOPES, USER_KNOWN_FULL_SSO_SCOPES_UNDEFINED)

        return if (userAccountName.isNotEmpty() && userId != -1) {
            SznUserProfile(
                userAccountName, userId, userFirstName, userLastName, userAvatarUrl,
                userAccountDisplayName, premium, sbr, userFullSSOScopes
            )
        } else null
    }

    /**
     * Every user field is written, with empty strings, -1 or false in place of nulls, so a call
     * with two nulls makes getSznUser return null afterwards.
     */
    fun saveSznUserProfile(user: SznUser?, profile: UserInfo?) {
        put(USER_ID, user?.userId ?: -1)
        put(USER_ACCOUNT_NAME, user?.accountName ?: "")
        put(USER_FIRSTNAME, profile?.firstname ?: "")
        put(USER_LASTNAME, profile?.lastname ?: "")
        put(USER_AVATAR_URL, profile?.avatarUrl ?: "")
        put(USER_ACCOUNT_DISPLAY_NAME, profile?.accountDisplayName ?: "")
        put(USER_PREMIUM, profile?.isPremium ?: false)
        put(USER_SBR, profile?.sbr ?: false)
        // USER_KNOWN_FULL_SSO_SCOPES is only cleared upon logout
        if (user == null && profile == null) {
            // Only the call with both arguments null resets the scopes. Saving a user with a null
            // profile keeps the previous scopes value.
            put(USER_KNOWN_FULL_SSO_SCOPES, USER_KNOWN_FULL_SSO_SCOPES_UNDEFINED)
        }
    }
}
