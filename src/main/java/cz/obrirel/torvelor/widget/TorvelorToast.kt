/*
 * Shows a toast with a custom layout. One overload takes a string resource, resolves it and
 * delegates to the other, which inflates the layout, fills in the message and positions the toast.
 * Default offsets are read from dimension resources on each call, using the caller's context.
 */
package cz.obrirel.torvelor.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import cz.obrirel.torvelor.R

object TorvelorToast {

    /**
     * The default gravity combines BOTTOM with CENTER, so vertically it stays at the bottom and
     * horizontally it is centred.
     */
    fun showText(
        context: Context,
        message: Int,
        duration: Int,
        gravity: Int = Gravity.BOTTOM or Gravity.CENTER,
        xOffset: Int = context.resources.getDimensionPixelSize(R.dimen.torvelor_toast_offset_x),
        yOffset: Int = context.resources.getDimensionPixelSize(R.dimen.torvelor_toast_offset_y)
    ) {
        // getString throws if the message id is not a string resource.
        showText(
            context,
            context.getString(message),
            duration,
            gravity,
            xOffset,
            yOffset
        )
    }

    fun showText(
        context: Context,
        message: String,
        duration: Int,
        gravity: Int = Gravity.BOTTOM or Gravity.CENTER,
        xOffset: Int = context.resources.getDimensionPixelSize(R.dimen.torvelor_toast_offset_x),
        yOffset: Int = context.resources.getDimensionPixelSize(R.dimen.torvelor_toast_offset_y)
    ) {
        // Inflated without a parent because the toast owns the view; R.layout.torvelor_toast must
        // contain a TextView with id text.
        val view = LayoutInflater.from(context).inflate(R.layout.torvelor_toast, null)
        val messageView = view.findViewById<TextView>(R.id.text)
        messageView.text = message

        val toast = Toast(context)
        // The offsets shift the toast away from the gravity edge. With bottom gravity, a larger
        // yOffset moves it up.
        toast.setGravity(gravity, xOffset, yOffset)
        // duration is passed through unchanged, so callers pass Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.duration = duration
        toast.view = view
        toast.show()
    }
}
