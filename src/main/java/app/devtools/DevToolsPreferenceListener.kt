/*
 * Accepts every developer-tool preference change, in any mode, and sets DevToolsActivity's
 * recreate-on-back flag. The list summary shows the forced age-restricted content state read from
 * the fragment's dev-tools prefs.
 */
package app.devtools

import androidx.preference.ListPreference
import androidx.preference.Preference
import cz.obrirel.cns.model.AgeRestrictDocumentState
import cz.obrirel.torvelor.util.TorvelorUtil
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.view.activity.DevToolsActivity
import cz.obrirel.torvelor.view.activity.dev.DevToolsFragment

class DevToolsPreferenceListener(private val fragment: DevToolsFragment, private val mode: Int) : Preference.OnPreferenceChangeListener,
    Preference.SummaryProvider<ListPreference> {

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        return when (mode) {
            0,
            1,
            2,
            4 -> {
                DevToolsActivity.requireRecreateOnBackPressed = true
                return true
            }
            else -> {
                DevToolsActivity.requireRecreateOnBackPressed = true
                return true
            }
        }
    }

    override fun provideSummary(preference: ListPreference): CharSequence {
        val devTools: Prefs.DevTools? = TorvelorUtil.getDevTools(fragment)
        val forcedState: AgeRestrictDocumentState? = devTools?.getAgeRestrictedContentForcedState
        // Shows the literal text null when either the dev tools or the forced state is missing.
        return forcedState?.toString() ?: "null"
    }
}
