/*
 * Keeps a user's cached display data next to their SznUser. The fields can be filled from a
 * UserInfo, from explicit values, or from CnsPrefs. fillFromPrefs reads the stored profile and
 * wipes it when it belongs to a different user id. setUserProfile overwrites the fields from fresh
 * UserInfo but leaves fullSSOScopes alone.
 */
package cz.obrirel.common.user.model

import android.content.Context
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.common.util.CnsPrefs

/**
 * Object holding cached user info.
 */
class SznUserProfile(val user: SznUser) {

    var firstName: String? = null
    var lastName: String? = null
    var avatarUrl: String? = null
    var accountDisplayName: String? = null
    var premium: Boolean = false
    var sbr: Boolean = false
    /**
     * Starts at the undefined value (-1) so that an unknown state stays distinct from the KO (0)
     * and OK (1) states in CnsPrefs.
     */
    var fullSSOScopes: Int = CnsPrefs.USER_KNOWN_FULL_SSO_SCOPES_UNDEFINED

    /**
     * Copies only the names, avatar and display name; premium, sbr and fullSSOScopes keep their
     * defaults, and a null profile leaves all four copied fields null.
     */
    constructor(accountName: String, userId: Int, userProfile: UserInfo?) : this(SznUser(accountName, userId)) {
        firstName = userProfile?.firstname
        lastName = userProfile?.lastname
        avatarUrl = userProfile?.avatarUrl
        accountDisplayName = userProfile?.accountDisplayName
    }

    /**
     * This is the form CnsPrefs.getSznUser uses to rebuild a stored profile with every field,
     * including the scopes value.
     */
    constructor(
        accountName: String,
        userId: Int,
        firstName: String?,
        lastName: String?,
        avatarUrl: String?,
        accountDisplayName: String?,
        premium: Boolean = false,
        sbr: Boolean = false,
        fullSSOScopes: Int = CnsPrefs.USER_KNOWN_FULL_SSO_SCOPES_UNDEFINED
    ) : this(SznUser(accountName, userId)) {
        this.firstName = firstName
        this.lastName = lastName
        this.avatarUrl = avatarUrl
        this.accountDisplayName = accountDisplayName
        this.premium = premium
        this.sbr = sbr
        this.fullSSOScopes = fullSSOScopes
    }

    fun fillFromPrefs(context: Context) {
        val prefs = CnsPrefs.getInstance(context)
        var sznUser = prefs.getSznUser()

        // clear the cached profile (incl. full SSO scopes) when it belongs to another user
        if (sznUser?.getUserId() != null && sznUser.getUserId() != getUserId()) {
            // Passing two nulls also resets the stored full SSO scopes to undefined, because
            // saveSznUserProfile does that only when both arguments are null.
            prefs.saveSznUserProfile(null, null)
            sznUser = null
        }

        firstName = sznUser?.firstName
        lastName = sznUser?.lastName
        avatarUrl = sznUser?.avatarUrl
        accountDisplayName = sznUser?.accountDisplayName
        // Falls back to false when no stored user is available or the stored user was just
        // discarded.
        premium = sznUser?.premium ?: false
        // When no stored user is available, the raw scopes key is read instead. After the mismatch
        // reset above it holds -1. With logged-out prefs that still hold scopes 1, the result is
        // 1.
        fullSSOScopes = sznUser?.fullSSOScopes
            ?: prefs.get(CnsPrefs.USER_KNOWN_FULL_SSO_SCOPES, CnsPrefs.USER_KNOWN_FULL_SSO_SCOPES_UNDEFINED)
    }

    /**
     * Unlike the UserInfo constructor, this also copies premium and sbr; fullSSOScopes is not
     * touched.
     */
    fun setUserProfile(profile: UserInfo) {
        firstName = profile.firstname
        lastName = profile.lastname
        avatarUrl = profile.avatarUrl
        accountDisplayName = profile.accountDisplayName
        premium = profile.isPremium
        sbr = profile.sbr

    }

    fun getUserId() : Int {
        return user.userId
    }
}
