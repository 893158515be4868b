/*
 * Forwards any dialog dismissal to the activity's onBottomSheetDismiss, whichever dialog it was.
 */
package app.torvelor.callbacks

import android.content.DialogInterface
import cz.obrirel.torvelor.view.activity.BaseActivity

class BottomSheetDismissListener(val activity: BaseActivity): DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) = activity.onBottomSheetDismiss()
}
