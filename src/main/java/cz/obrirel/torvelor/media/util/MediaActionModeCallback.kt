/*
 * Fades the status bar and the support ActionBar in when an ActionMode is prepared and out when it
 * is destroyed, and reports start and finish to an optional listener. Tinting is skipped once the
 * activity is gone or when a subclass returns false from enableStatusBarAnimation, but the
 * listener is still called. Subclasses supply the rest of ActionMode.Callback.
 */
package cz.obrirel.torvelor.media.util

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import cz.obrirel.torvelor.R
import java.lang.ref.WeakReference

/**
 * Abstract [androidx.appcompat.view.ActionMode.Callback] for handling media ActionBar items.
 */

abstract class MediaActionModeCallback(activity: AppCompatActivity, private val listener: IMediaActionModeListener? = null)
    : ActionMode.Callback {

    /**
     * Held weakly so the callback does not keep the activity alive, so every use must handle get()
     * returning null.
     */
    val act = WeakReference(activity)

    interface IMediaActionModeListener {
        fun onActionModeStart()
        fun onActionModeFinish()
    }

    open fun enableStatusBarAnimation() = true

    /**
     * Animates status bar color and ActionBar background between transparent and the background color.
     *
     * @param isActionMode true when the action mode is starting, false when it is finishing
     */
    private fun tintWithStatusBar(isActionMode: Boolean) {
        if (!enableStatusBarAnimation())
            return
        val activity = act.get() ?: return
        val res = activity.resources
        // Uses the platform's medium animation time, or 300 ms if resources are null.
        val durationMillis = res?.getInteger(android.R.integer.config_mediumAnimTime)?.toLong() ?: 300L
        val positiveToNegative = ContextCompat.getColor(activity, R.color.transparent)
        val negativeToPositive = ContextCompat.getColor(activity, R.color.background)
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
            val progress = animation!!.getAnimatedFraction()
            val newColor =
                if (isActionMode)
                    // Starting goes from transparent to background, and finishing runs the same
                    // range in reverse; ArgbEvaluator blends per channel, so fraction 0.5 gives
                    // each channel's midpoint.
                    ArgbEvaluator().evaluate(progress, positiveToNegative, negativeToPositive) as? Int ?: negativeToPositive
                else
                    ArgbEvaluator().evaluate(progress, negativeToPositive, positiveToNegative) as? Int ?: positiveToNegative
            activity.window.setStatusBarColor(newColor)
            activity.supportActionBar?.setBackgroundDrawable(ColorDrawable(newColor))
        }
            setDuration(durationMillis)
            start()
        }
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        tintWithStatusBar(false)
        listener?.onActionModeFinish()
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // This runs on every prepare call, so invalidating the mode replays the animation and the
        // start callback.
        tintWithStatusBar(true)
        mode?.run { title = act.get()?.resources?.getString(R.string.select_item) }
        listener?.onActionModeStart()
        return true
    }

}
