/*
 * Applies the block to the MutablePreferences made by toMutablePreferences and returns that
 * object, ignoring the block's own result.
 */
package app.preferences.edit

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class MutableEditLambda<T>(
    private val block: suspend MutablePreferences.() -> T
) {
    suspend operator fun invoke(prefs: Preferences) = prefs.toMutablePreferences().apply { block() }
}
