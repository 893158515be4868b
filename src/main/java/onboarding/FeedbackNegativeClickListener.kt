/*
 * Dismisses the dialog it is attached to. A null dialog does nothing, and the pressed button is
 * not checked.
 */
package onboarding

import android.content.DialogInterface

/**
 * Negative button of the feedback dialog: closes the dialog without opening feedback.
 */
class FeedbackNegativeClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
