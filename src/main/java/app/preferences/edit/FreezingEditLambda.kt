/*
 * Runs a preferences transform, casts its result to MutablePreferences and freezes it; the
 * suppressions allow calling the non-public freeze.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.preferences.edit

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class FreezingEditLambda(
    private val block: suspend (Preferences) -> Preferences
) {
    /**
     * The cast throws ClassCastException if the block returns any other Preferences type.
     */
    suspend operator fun invoke(prefs: Preferences) = (block(prefs) as MutablePreferences)
        .apply {
            freeze()
        }
}
