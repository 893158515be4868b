/*
 * Clears the pressed state, then empties the text of the view it is given.
 */
package cz.obrirel.exo2.widget

import android.widget.TextView

internal object TextViewHideAction : (TextView) -> Unit
{
    override fun invoke(textView: TextView)
    {
        textView.isPressed = false
        textView.setText(null)
    }
}
