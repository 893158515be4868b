/*
 * Shows both the sections label and the section select group when showSections is true, and sets
 * both to GONE otherwise.
 */
package app.torvelor.callbacks

import android.view.View
import cz.obrirel.torvelor.view.activity.SettingsActivity

class SectionLabelVisibilityCoroutine(val activity: SettingsActivity, val showSections: Boolean) {

    fun run() {
        activity.binding.sectionsLabel.visibility = if (showSections) View.VISIBLE else View.GONE
        activity.binding.sectionSelectGroup.visibility = if (!showSections) View.GONE else View.VISIBLE

    }
}
