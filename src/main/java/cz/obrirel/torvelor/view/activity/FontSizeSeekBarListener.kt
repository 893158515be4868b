/*
 * Applies a font scale on every progress change, including during a drag. The progress value is
 * used as an index into FontScaleEnum values, so the bar's maximum must stay below their count.
 */
package cz.obrirel.torvelor.view.activity

import android.widget.SeekBar

import cz.obrirel.cns.util.FontManager

/**
 * Listener for SeekBar changing font size
 */
class FontSizeSeekBarListener(private val bar: SeekBar) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        FontManager.getInstance(bar.context).changeFontSize(FontManager.FontScaleEnum.values()[progress])
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
