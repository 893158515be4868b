/*
 * Opens the user's profile URL in a viewing activity. If the profile request fails as
 * unauthorized, it starts a login for the same user instead; any other Exception is caught and not
 * rethrown.
 */
package app.accountdialog.callbacks

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.SznCommonAccountDialogListener
import cz.obrirel.auth.exception.SznRequestUnauthorized
import cz.obrirel.auth.profile.UserProfileProvider
import kotlinx.coroutines.launch

internal suspend fun SznCommonAccountDialogListener.openProfile(user: SznUser) {
    try {
        val profileProvider = UserProfileProvider.createInstance(activity.applicationContext)
        // A null URL ends the call without opening anything.
        val profileUrl: String = profileProvider.getUserProfileUrl(user) ?: return
        val intent = Intent(Intent.ACTION_VIEW)
            .setData(Uri.parse(profileUrl))
        activity.startActivity(intent)
    } catch (sznRequestUnauthorized: SznRequestUnauthorized) {
        // The login runs in a new coroutine on the activity's lifecycle scope, so it ends with
        // that lifecycle rather than with this call.
        activity.lifecycleScope.launch {
            login(user)
        }
    } catch (exception: Exception) {
        exception.toString()
    }
}
