/*
 * Runs one deferred UI action on the detail screen, chosen by actionId at run time. Ids 0 to 5
 * clear the like count, reset the mini player margin, or re-request layout of the bottom bar or
 * the mini video player. Id 6 builds and shows the settings bottom sheet, 7 deselects share, 8
 * clears the bookmark state and any other id sets it.
 */
package app.torvelor.callbacks

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import cz.obrirel.cns.util.FontManager
import cz.obrirel.cns.widget.ThemeSpinner
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.util.DialogClickListener
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.activity.FontSizeSeekBarListener
import cz.obrirel.torvelor.view.activity.ThemeSpinnerListener

class DetailActionRunnable(private val activity: DetailActivity, private val actionId: Int): Runnable {
    override fun run() {
        when(actionId) {
            0 -> { activity.binding.detailLikeCount.text = "" }
            1 -> { activity.binding.bottomBar.requestLayout() }
            2, 3 -> { activity.binding.videoMini.requestLayout() }
            4 -> { activity.applyMediaMiniPlayerMargin(0) }
            5 -> { activity.binding.bottomBar.requestLayout() }
            6 -> {

                val settingsDialog = activity.createBottomSheet(R.layout.detail_settings_layout)

                // createBottomSheet may return null, and then nothing is shown.
                if (settingsDialog != null) {
                    val fontSizeSeekBar = settingsDialog.findViewById<SeekBar>(R.id.font_size)
                    fontSizeSeekBar?.run {
                        // The bar has one step per font scale, so progress runs from 0 to N-1;
                        // with five scales, max is 4.
                        max = FontManager.FontScaleEnum.values().size - 1
                        // The bar starts at the index of the currently observed scale, or of
                        // NORMAL when none is set yet.
                        progress = FontManager.FontScaleEnum.values().indexOf(FontManager.getInstance(context).obsarvable.value?.fontscale ?: FontManager.FontScaleEnum.NORMAL)
                        setOnSeekBarChangeListener(FontSizeSeekBarListener(this))
                    }

                    val spinnerLayout = settingsDialog.findViewById<FrameLayout>(R.id.spinner_layout)
                    settingsDialog.findViewById<ThemeSpinner>(R.id.theme_spinner)?.run {
                        setSpinnerEventsListener(ThemeSpinnerListener(activity, spinnerLayout))
                    }

                    settingsDialog.findViewById<ImageView>(R.id.close_settings)?.setOnClickListener(DialogClickListener(settingsDialog, 2))
                    // The sheet is shown only after every listener found in it has been attached.
                    settingsDialog.show()
                }
            }
            7 -> { activity.binding.detailShare.isSelected = false }
            8 -> { activity.isBookmarked.value = false }
            else -> { activity.isBookmarked.value = true }
        }
    }
}
