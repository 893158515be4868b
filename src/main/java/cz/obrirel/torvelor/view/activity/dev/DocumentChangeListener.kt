/*
 * Turns a changed preference value into opening an article from the developer tools.
 */
package cz.obrirel.torvelor.view.activity.dev

import androidx.preference.Preference

import cz.obrirel.torvelor.view.activity.DetailActivity

/**
 * Opens the entered document id as an article, asked for from the API at [prefix].
 */
class DocumentChangeListener(private val prefix: String) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // Null or whitespace-only input becomes empty and opens nothing.
        val documentId = newValue?.toString()?.trim().orEmpty()
        if (documentId.isNotEmpty()) {
            DetailActivity.startActivityFromDevTools(preference.context, documentId, prefix)
        }
        // Returning true always lets the preference keep the new value, even an empty one.
        return true
    }
}
