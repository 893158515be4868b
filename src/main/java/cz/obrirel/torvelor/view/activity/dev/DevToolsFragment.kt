/*
 * Builds the developer-tools preference screen from R.xml.dev_tools, backs it with the dev-tools
 * store and seeds each switch and list from that store's current values. Changes go to
 * DevToolsPreferenceListener instances, told apart by an integer index. The three document
 * preferences share bindDocumentPreference and differ only in their URL prefix.
 */
package cz.obrirel.torvelor.view.activity.dev

import android.os.Bundle

import androidx.annotation.StringRes
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat

import cz.obrirel.cns.prefs.IntEditTextPreference
import app.devtools.DevToolsPreferenceListener
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.util.TorvelorUtil

class DevToolsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.dev_tools, rootKey)

        // Preferences read and write through this store instead of shared preferences; if
        // getDevTools returns null, the default shared preferences are used.
        preferenceManager.preferenceDataStore = TorvelorUtil.getDevTools(this)

        findPreferenceByResId(R.string.prefs_dev_tools_visible_in_profile)?.apply {
            this as SwitchPreferenceCompat
            // With no dev-tools object the switch stays unchecked, because only an explicit true
            // checks it.
            isChecked = TorvelorUtil.getDevTools(this@DevToolsFragment)?.isDevToolsVisibleInProfile == true
        }

        findPreferenceByResId(R.string.prefs_open_document)?.apply {
            this as IntEditTextPreference
            // Production, staging and dev entries differ only in the prefix passed to
            // DocumentChangeListener.
            bindDocumentPreference(this, "https://api-web.news.example/v1")
        }

        findPreferenceByResId(R.string.prefs_open_document_staging)?.apply {
            this as IntEditTextPreference
            bindDocumentPreference(this, "https://api-web.staging.news.example/v1")
        }

        findPreferenceByResId(R.string.prefs_open_document_dev)?.apply {
            this as IntEditTextPreference
            bindDocumentPreference(this, "https://api-web.dev.news.example/v1")
        }

        findPreferenceByResId(R.string.prefs_all_adverts_forced)?.apply {
            this as SwitchPreferenceCompat
            isChecked = TorvelorUtil.getDevTools(this@DevToolsFragment)?.isAllAdvertsForced == true
            // The index selects which setting the shared listener class handles; indices 0 to 5
            // are each used once on this screen.
            onPreferenceChangeListener = DevToolsPreferenceListener(this@DevToolsFragment, 0)
        }

        findPreferenceByResId(R.string.prefs_out_stream_forced)?.apply {
            this as SwitchPreferenceCompat
            isChecked = TorvelorUtil.getDevTools(this@DevToolsFragment)?.isOutStreamForced == true
            onPreferenceChangeListener = DevToolsPreferenceListener(this@DevToolsFragment, 1)
        }

        findPreferenceByResId(R.string.prefs_age_restricted_content_enabled)?.apply {
            this as SwitchPreferenceCompat
            isChecked =
                TorvelorUtil.getDevTools(this@DevToolsFragment)?.isAgeRestrictedContentEnabled == true
            onPreferenceChangeListener = DevToolsPreferenceListener(this@DevToolsFragment, 2)
        }

        findPreferenceByResId(R.string.prefs_age_restricted_content_forced_state)?.apply {
            this as ListPreference

            // The list value is the forced state's prefsId as a string; with no dev tools or no
            // forced state it falls back to "-1".
            value = TorvelorUtil.getDevTools(this@DevToolsFragment)
                ?.getAgeRestrictedContentForcedState?.prefsId?.toString() ?: "-1"

            // Index 3 supplies the summary text and index 4 handles value changes, so this list
            // uses two listener instances.
            summaryProvider = DevToolsPreferenceListener(this@DevToolsFragment, 3)
            onPreferenceChangeListener = DevToolsPreferenceListener(this@DevToolsFragment, 4)
        }

        findPreferenceByResId(R.string.prefs_age_restricted_content_forced_blur)?.apply {
            this as SwitchPreferenceCompat
            isChecked =
                TorvelorUtil.getDevTools(this@DevToolsFragment)?.isAgeRestrictedContentForcedBlur == true
            onPreferenceChangeListener = DevToolsPreferenceListener(this@DevToolsFragment, 5)
        }
    }

    /**
     * Keys live in string resources, so the id is resolved to its string before lookup; returns
     * null when the screen has no such key.
     */
    fun findPreferenceByResId(@StringRes id: Int): Preference? {
        return findPreference(getString(id))
    }

    companion object {
        /**
         * Installs PostIncrementHandler on edit-field binding and a DocumentChangeListener holding
         * the environment prefix.
         */
        fun bindDocumentPreference(preference: IntEditTextPreference, prefix: String) {
            preference.setOnBindEditTextListener(PostIncrementHandler)
            preference.onPreferenceChangeListener = DocumentChangeListener(prefix)
        }
    }
}
