/*
 * Shows a dialog with an OK button when a login is refused. Its text is the exception's message
 * or, when the message is null, a default string.
 */
package cz.obrirel.cns.widget

import android.app.Activity
import android.view.View

import androidx.appcompat.app.AlertDialog

import cz.obrirel.cns.R

/**
 * Tells the reader that the login was refused.
 */
object AuthenticationHandler {

    fun rejectLoginFlow(activity: Activity, reject: LoginRejectedException, view: View) {
        // A dialog cannot be attached to the window of a finishing activity, so nothing is shown
        // then.
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.cns_login_rejected_title)
            .setMessage(reject.message ?: activity.getString(R.string.cns_login_rejected_text))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
