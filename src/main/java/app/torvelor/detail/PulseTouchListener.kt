/*
 * Forwards each touch event to a caller's callback and, on each press, briefly enlarges the target
 * view and shrinks it back.
 */
package app.torvelor.detail

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator

class PulseTouchListener(private val targetView: View, private val duration: Long, private val action: (MotionEvent) -> Unit) :
        View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        action.invoke(event)
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Both axes animate from the current scale up to 1.5 and down to 1 within the given
            // duration.
            val animX = ObjectAnimator.ofFloat(targetView, View.SCALE_X, targetView.scaleX, 1.5f, 1f).setDuration(duration)
            val animY = ObjectAnimator.ofFloat(targetView, View.SCALE_Y, targetView.scaleY, 1.5f, 1f).setDuration(duration)
            animX.interpolator = LinearInterpolator()
            animY.interpolator = LinearInterpolator()
            val animSet = AnimatorSet()
            animSet.playTogether(animX, animY)
            animSet.start()
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false
    }

}
