/*
 * Handles a click on the bookmark screen by kind: 0 goes back, and any other value starts user
 * login with the activity's auth scope, a theme mode read from the clicked view and the activity's
 * source component.
 */
package app.torvelor.callbacks

import android.view.View
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.view.activity.BookmarkActivity

class BookmarkClickListener(val activity: BookmarkActivity, val kind: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.onBackPressed()
            else -> SznUserProvider.getInstance(activity).login(
                activity,
                activity.getString(R.string.auth_scope),
                CnsUtil.getAuthThemeMode(v!!.context),
                activity.sourceComponent
            )
        }
    }
}
