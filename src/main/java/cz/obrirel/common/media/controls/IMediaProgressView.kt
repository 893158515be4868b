package cz.obrirel.common.media.controls

import android.content.Context
import android.widget.TextView

import cz.obrirel.common.media.widget.IProgressView

/**
 * Interface for media holders, which update the progress views on current position.
 */
interface IMediaProgressView {
    val progressViews: List<IProgressView?>

    val mediaDuration: Long

    val mediaProgressPosition: Long

    val fixedDuration: TextView?

    val isActiveModelPlayingAd: Boolean
        get() = false

    /**
     * Refreshes the progress views with the correct progress values.
     */
    fun refreshProgressViews(context: Context) {
        // While an ad plays, progress views and the fixed duration are left untouched.
        if (!isActiveModelPlayingAd) {
            val position = mediaProgressPosition
            // A zero duration gives Infinity or NaN; toInt maps these to Int.MAX_VALUE or 0, and
            // the coercion below keeps the result within 0..100. Example: 30000 of 120000 gives
            // 25.
            val ratio = position.toFloat() / mediaDuration * 100
            val progress = ratio.toInt().coerceIn(0, 100)
            progressViews.forEach { progressView ->
                if (position > 0) {
                    progressView?.refreshProgressView(progress, true, true)
                } else {
                    progressView?.refreshProgressView(0, false, false)
                }
            }

            refreshFixedDuration(context)
        }
    }

    /**
     * Refreshes the fixed duration view. Does nothing by default.
     */
    fun refreshFixedDuration(context: Context) {}
}
