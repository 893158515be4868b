/*
 * An OnTouchListener that writes the current time into the adapter's TTS scroll listener on every
 * touch event and returns false, so the view's own touch handling and scrolling still run.
 */
package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import cz.obrirel.common.tts.ITtsEnabledAdapter

/**
 * Touch listener of the TTS recycler of [adapter] (kind 3, the only kind the program uses): every
 * touch records its time, so the TTS auto-scroll stays off right after the user touched the list.
 * The touch is not consumed.
 */
class ScrollTouchListener(private val adapter: ITtsEnabledAdapter, private val kind: Int) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // If the adapter has no scroll listener, nothing is recorded.
        adapter.ttsScrollListener?.lastRecyclerTouchTime = System.currentTimeMillis()
        return false
    }
}
