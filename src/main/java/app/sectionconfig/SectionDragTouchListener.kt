/*
 * Starts dragging the holder's row through the adapter's drag start listener as soon as a finger
 * goes down; returning false leaves the event to the view's other handling.
 */
package app.sectionconfig

import android.view.MotionEvent
import android.view.View
import cz.obrirel.torvelor.sectionconfig.RecyclerListAdapter
import cz.obrirel.torvelor.sectionconfig.SectionViewHolder

class SectionDragTouchListener(
    private val adapter: RecyclerListAdapter,
    private val holder: SectionViewHolder
) : View.OnTouchListener {

    override fun onTouch(
        view: View,
        motionEvent: MotionEvent
    ): Boolean {

        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            adapter.mDragStartListener.onStartDrag(holder)
        }

        return false
    }
}
