/*
 * Turns a profile JSON response into an immutable UserInfo snapshot for one signed-in SznUser.
 * Either fromJson overload can be the entry point, and both end in the JSONObject overload, which
 * reads each field and calls the constructor. Only user_id, username and domain are required, so a
 * response missing any of them throws JSONException. Every other field gets an empty string, zero,
 * false or a computed fallback when it is absent, so callers never see null properties.
 */
package cz.obrirel.auth.profile

import cz.obrirel.auth.SznUser
import org.json.JSONException
import org.json.JSONObject

/**
 * Because this is a data class, equals compares all constructor properties, and callers use that
 * to tell whether a fetched profile differs from a cached one.
 */
data class UserInfo(val userId: Long,
                    @Deprecated("Bude odstraneno z API, nepouzivat") val username: String,
                    @Deprecated("Bude odstraneno z API, nepouzivat") val domain: String,
                    val firstname: String,
                    val lastname: String,
                    val accountDisplayName: String,
                    val gender: Gender,
                    val year: Int,
                    val avatarUrl: String,
                    val address: String,
                    val city: String,
                    val zipCode: String,
                    val proposedVerifyEmail: String,
                    val proposedVerifyPhone: String,
                    val verifiedEmail: String,
                    val verifiedPhone: String,
                    val isSocial: Boolean,
                    val isPremium: Boolean,
                    val advertUserId: String,
                    val isEmailSupported: Boolean,
                    val isBankIdVerified: Boolean,
                    val email: String,
                    val hasWarning: Boolean,
                    val sbr: Boolean){

    /**
     * Read-only alias that returns advertUserId on each access and holds no state of its own.
     */
    val said
        get() = advertUserId

    companion object {
        /**
         * Convenience overload for raw text, where malformed JSON fails in the JSONObject
         * constructor before any field is read.
         */
        fun fromJson(user: SznUser, jsonData: String): UserInfo {
            return fromJson(user, JSONObject(jsonData))
        }

        @Throws(JSONException::class)
        fun fromJson(user: SznUser, data: JSONObject): UserInfo {
            // getLong and getString throw when the key is missing, so these three fields are what
            // make a response valid.
            val userId: Long = data.getLong("user_id")
            val username: String = data.getString("username")
            val domain: String = data.getString("domain")
            val firstname: String = data.optString("firstname")
            val lastname: String = data.optString("lastname")
            // When the response has no display name, this falls back to the part of
            // user.accountName before the first "@", and with no "@" split returns the whole name.
            val accountDisplayName: String = data.optString("accountDisplayName",
                    user.accountName.split("@").first())
            val genderRaw: String = data.optString("gender")
            // Parsing the raw string is left to Gender.resolveGender, and an absent gender reaches
            // it as an empty string.
            val gender: Gender = Gender.resolveGender(genderRaw)
            // optInt gives 0 when year is missing or not numeric, so 0 means unknown here.
            val year: Int = data.optInt("year")
            val avatarUrl: String = data.optString("avatar_url")
            val address: String = data.optString("address")
            val city: String = data.optString("city")
            val zipCode: String = data.optString("zip_code")
            val proposedVerifyEmail: String = data.optString("proposed_verify_email")
            val proposedVerifyPhone: String = data.optString("proposed_verify_phone")
            val verifiedEmail: String = data.optString("verified_email")
            val verifiedPhone: String = data.optString("verified_phone")
            val isSocial: Boolean = data.optBoolean("isSocial")
            val isPremium: Boolean = data.optBoolean("premium")
            val advertUserId: String = data.optString("advert_user_id")
            // If the domainFlags object is absent the address counts as supported (true). If it is
            // present, it must contain mx, because getBoolean throws otherwise.
            val isEmailSupported: Boolean = data.optJSONObject("domainFlags")?.getBoolean("mx") ?: true
            val isBankIdVerified: Boolean = data.optBoolean("bankid", false)
            // Uses the helper below so that an explicit JSON null and a missing key both end up as
            // "".
            val email: String = data.optNullableString("email", "")
            val hasWarning: Boolean = data.optBoolean("show_warning", false)
            val sbr: Boolean = data.optBoolean("sbr", false)
            return UserInfo(userId, username, domain, firstname, lastname, accountDisplayName,
                    gender, year, avatarUrl, address, city, zipCode, proposedVerifyEmail,
                    proposedVerifyPhone, verifiedEmail, verifiedPhone, isSocial, isPremium,
                    advertUserId, isEmailSupported, isBankIdVerified, email, hasWarning, sbr)
        }
    }

}

// Returns the fallback when the value is missing or JSON null
private fun JSONObject.optNullableString(name: String, fallback: String): String =
    if (isNull(name)) fallback else optString(name, fallback)
