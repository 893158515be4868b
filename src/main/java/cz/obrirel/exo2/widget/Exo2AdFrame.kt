package cz.obrirel.exo2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Overlay frame for ads that does not consume touch events itself.
 */
class Exo2AdFrame @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): FrameLayout(context, attrs) {

    /**
     * Always returns false, so taps are never consumed here and reach the views behind the frame.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
