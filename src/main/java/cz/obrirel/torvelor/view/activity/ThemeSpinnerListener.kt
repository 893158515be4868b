package cz.obrirel.torvelor.view.activity

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import cz.obrirel.cns.widget.ThemeSpinner
import cz.obrirel.torvelor.R

/**
 * Class for handling interactions with the ThemeSpinner
 * @property activity instance of the DetailActivity to interact with
 * @property layout FrameLayout to be styled on click
 */
class ThemeSpinnerListener (
    private val activity: DetailActivity,
    private val layout: FrameLayout?
): ThemeSpinner.OnSpinnerEventsListener {
    override fun onSpinnerOpened(spinner: ThemeSpinner) {
        super.onSpinnerOpened(spinner)
        val filter = PorterDuffColorFilter(
            ContextCompat.getColor(
                activity,
                R.color.button_enabled_state), PorterDuff.Mode.SRC_IN)
        // mutate() makes the tint apply only to this drawable, not to other views that share the
        // same drawable state.
        spinner.background?.mutate()?.colorFilter = filter
        layout?.background?.mutate()?.colorFilter = filter
    }

    override fun onSpinnerClosed(spinner: ThemeSpinner) {
        spinner.background?.clearColorFilter()
        layout?.background?.clearColorFilter()
    }

    override fun onThemeChange() {
        activity.restartForThemeChange()
    }
}
