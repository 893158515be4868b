/*
 * Dismisses the dialog it was created with on any click; onClick does not read kind.
 */
package cz.obrirel.torvelor.media.util

import android.app.Dialog
import android.view.View

/**
 * Close button of a bottom sheet or dialog; [kind] tells which sheet it closes (1 poll login,
 * 2 text settings, 3 relogin, 4 detail login) and every kind dismisses it.
 */
class DialogClickListener(private val dialog: Dialog, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
