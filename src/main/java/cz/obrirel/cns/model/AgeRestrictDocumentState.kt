/*
 * Outcomes of the age check in IAgeRestricted, each with the integer the developer setting stores.
 */
package cz.obrirel.cns.model

/**
 * Whether the current user may see age-restricted content; prefsId is the value the developer
 * setting stores to force a state (-1: not forced).
 */
enum class AgeRestrictDocumentState(val prefsId: Int) {
    NOT_FORCED(-1),
    ALLOWED(0),
    USER_NOT_LOGGED_IN(1),
    USER_AGE_NOT_SPECIFIED(2),
    USER_TOO_YOUNG(3);

    companion object {
        /**
         * An unknown stored integer reads as NOT_FORCED.
         */
        fun getByPrefsId(id: Int): AgeRestrictDocumentState = values().firstOrNull { it.prefsId == id } ?: NOT_FORCED
    }
}
