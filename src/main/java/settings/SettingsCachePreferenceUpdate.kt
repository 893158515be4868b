/*
 * Applies one key change to mutable DataStore preferences, setting the value or removing the key
 * when the value is null, then passes the updated preferences to the settings cache.
 */
package settings

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

import com.google.firebase.sessions.settings.SettingsCache

class SettingsCachePreferenceUpdate(
    private val cache: SettingsCache,
    private val key: Preferences.Key<Any>,
    private val value: Any?,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        if (value != null) {
            preferences.set(key, value)
        } else {
            preferences.remove(key)
        }
        cache.updateSessionConfigs(preferences)
    }
}
