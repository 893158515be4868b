package app.ui.widget

import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import cz.obrirel.common.util.kexts.fadeIn
import cz.obrirel.common.util.kexts.fadeOut

// Mode 0 toggles the layout with a fade; any other mode just hides it.
class VisibilityToggleListener(private val target: LinearLayout, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (mode == 0) {
            // Only GONE counts as hidden here, so an INVISIBLE layout is faded out rather than in.
            if (target.visibility == View.GONE) {
                target.fadeIn()
            } else {
                target.fadeOut()
            }
        } else {
            target.isVisible = (false)
        }
    }
}
