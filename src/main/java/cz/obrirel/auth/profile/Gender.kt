/*
 * Matching ignores case, so "M" gives Male and "F" gives Female. Null or any other text gives
 * Unknown.
 */
package cz.obrirel.auth.profile

/**
 * Pohlaví uživatele z profilu.
 */
enum class Gender {
    Male,
    Female,
    Unknown;

    companion object {
        fun resolveGender(raw: String?): Gender = when (raw?.lowercase()) {
            "male", "m" -> Male
            "female", "f" -> Female
            else -> Unknown
        }
    }
}
