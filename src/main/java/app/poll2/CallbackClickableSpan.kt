package app.poll2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

// Clickable span without underline or background highlight that forwards clicks to a callback.
class CallbackClickableSpan(
    private val onClickCallback: (View) -> Unit
) : ClickableSpan() {

    override fun onClick(widget: View) {
        onClickCallback(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Both underline and background highlight are turned off on every redraw, so the span
        // looks like the surrounding text.
        ds.isUnderlineText = false
        // A bgColor of 0 paints no background behind the span.
        ds.bgColor = 0
    }
}
