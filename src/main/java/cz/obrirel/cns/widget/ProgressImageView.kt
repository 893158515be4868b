/*
 * Shows progress by selecting one frame of an AnimationDrawable background rather than playing the
 * animation, mapping a 0–100 percentage onto the frame list. refreshProgressView stores the
 * percentage and switches frames, fading only when asked to. onDraw and onSizeChanged reapply the
 * stored value without a fade. The initialFrame flag is set at construction and on attach, and
 * makes the first frame change after either one immediate.
 */
package cz.obrirel.cns.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import cz.obrirel.cns.R
import cz.obrirel.common.media.widget.IProgressView

class ProgressImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), IProgressView {

    private var progress: Int = 0
    private var exitFadeDuration: Int? = null // If unspecified, 1000 ms is used for animated changes.
    private var initialFrame = false

    init {
        context.theme.obtainStyledAttributes(
                attrs, R.styleable.ProgressImageView, 0, 0
        ).apply {
            try {
                // Values below 1, including the -1 returned when the attribute is absent, become
                // null.
                exitFadeDuration = getInteger(R.styleable.ProgressImageView_exitFadeDuration, -1).takeIf { it >= 1 }
            } finally {
                recycle()
            }
        }

        initialFrame = true
    }

    private fun updateFrameForProgress(progress: Int, exitingAnimation: Boolean) {
        // Without an AnimationDrawable background, progress is stored but nothing is shown.
        val progressDrawable: AnimationDrawable = (background as? AnimationDrawable) ?: return

        val maxIndex = progressDrawable.numberOfFrames - 1
        // Example: with 5 frames maxIndex is 4, so 30% gives 1.2 and rounds to frame 1, while 40%
        // gives 1.6 and rounds to frame 2.
        val index: Int = Math.rint((progress / 100.0) * maxIndex).toInt()

        // Skipping an unchanged frame also stops the postInvalidate below from re-triggering
        // onDraw endlessly.
        if (progressDrawable.getFrame(index) != progressDrawable.current) {
            // A 1 ms fade is effectively a jump, used for redraws and for the first frame.
            if (exitingAnimation && !initialFrame)
                progressDrawable.setExitFadeDuration(exitFadeDuration ?: 1000)
            else
                progressDrawable.setExitFadeDuration(1)

            progressDrawable.selectDrawable(index)
            postInvalidate()

            // From here on, animated refreshes fade between frames.
            initialFrame = false
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initialFrame = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        updateFrameForProgress(this.progress, false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateFrameForProgress(this.progress, false)
    }

    override fun refreshProgressView(progressPercent: Int, visible: Boolean, animate: Boolean) {
        this.progress = progressPercent
        updateFrameForProgress(progressPercent, animate)
    }
}
