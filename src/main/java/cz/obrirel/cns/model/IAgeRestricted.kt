/*
 * Decides from the content's age limit, an app-wide provider and the logged-in user whether
 * restricted content may be shown. The provider is a single shared slot. Until an app installs
 * one, the default keeps the feature off and every item is allowed.
 */
package cz.obrirel.cns.model

import android.content.Context

import cz.obrirel.common.user.SznUserProvider

/**
 * Content that may be marked for a minimum age ([contentAgeRestriction] in years).
 */
interface IAgeRestricted {

    /**
     * Null or 0 means no restriction.
     */
    val contentAgeRestriction: Int?

    /**
     * The app's switches of the feature.
     */
    abstract class AgeRestrictedConfigProvider {
        abstract fun isEnabled(): Boolean

        open fun isForcedDeprecatedBlur(): Boolean = false

        open fun getForcedState(): AgeRestrictDocumentState? = null
    }

    companion object {
        var ageRestrictedConfigProvider: AgeRestrictedConfigProvider = object : AgeRestrictedConfigProvider() {
            override fun isEnabled() = false
        }

        /**
         * Renamed on the JVM because the property's own setter already has this signature.
         */
        @JvmName("installAgeRestrictedConfigProvider")
        fun setAgeRestrictedConfigProvider(provider: AgeRestrictedConfigProvider) {
            ageRestrictedConfigProvider = provider
        }
    }

    /**
     * ALLOWED when the content has no restriction or the feature is off; otherwise the forced
     * state of the developer setting, or the state given by the logged-in user's age.
     */
    fun getAgeRestrictionState(context: Context): AgeRestrictDocumentState {
        val restriction = contentAgeRestriction ?: 0
        val provider = ageRestrictedConfigProvider
        // The checks run in order: no limit or feature off first, then a forced state, then login,
        // then the user's age.
        if (restriction <= 0 || !provider.isEnabled()) return AgeRestrictDocumentState.ALLOWED
        provider.getForcedState()?.takeIf { it != AgeRestrictDocumentState.NOT_FORCED }?.let { return it }
        val users = SznUserProvider.getInstance(context)
        if (!users.isLoggedIn()) return AgeRestrictDocumentState.USER_NOT_LOGGED_IN
        val userAge = users.getAgeRestriction() ?: return AgeRestrictDocumentState.USER_AGE_NOT_SPECIFIED
        // With a limit of 18, a user age of 18 or more is ALLOWED, and 15 gives USER_TOO_YOUNG.
        return if (userAge >= restriction) AgeRestrictDocumentState.ALLOWED else AgeRestrictDocumentState.USER_TOO_YOUNG
    }

    fun isAgeRestricted(context: Context): Boolean = getAgeRestrictionState(context) != AgeRestrictDocumentState.ALLOWED
}
