/*
 * Keeps the detail and homepage radios mutually exclusive and stores the choice in the
 * open_on_detail preference. Mode 0 is for detailRadio, and any other mode is for homepageRadio.
 */
package app.torvelor.callbacks

import android.widget.CompoundButton
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.view.activity.SettingsActivity

class SettingsToggleListener(
    val prefs: Prefs,
    val activity: SettingsActivity,
    val mode: Int
): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 -> {
                // Checking detail saves true and clears homepageRadio.
                if (isChecked) {
                    prefs.put("open_on_detail", true)
                    activity.binding.homepageRadio.isChecked = false
                } else {
                    // Unchecking saves nothing; if homepage is also off, detail is checked again
                    // so one option always stays selected.
                    if (!activity.binding.homepageRadio.isChecked) activity.binding.detailRadio.isChecked =
                        true
                }
            }

            else -> {
                // This mirrors mode 0: checking homepage saves false and clears detailRadio, and
                // unchecking it with detail off checks homepage again.
                if (isChecked) {
                    prefs.put("open_on_detail", false)
                    activity.binding.detailRadio.isChecked = false
                } else {
                    if (!activity.binding.detailRadio.isChecked) activity.binding.homepageRadio.isChecked =
                        true
                }
            }
        }
    }
}
