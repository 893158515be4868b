/*
 * Sets the avatar's not-authenticated indicator from the current user profile, and returns without
 * touching it when no profile is held.
 */
package app.ui.widget

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import cz.obrirel.cns.widget.UserAvatarImageLayout
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CommonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import cz.obrirel.common.util.CommonUtil.isFullyAuth

class AvatarAuthCheck(private val activity: AppCompatActivity, private val avatarLayout: UserAvatarImageLayout) {
    /**
     * The profile read and the auth check run on the caller's dispatcher, so this needs a
     * coroutine; only the view change switches to Main.
     */
    suspend fun check() {
        val user = SznUserProvider.getInstance(activity).userLD.value as SznUserProfile? ?: return
        val isAuth = user.isFullyAuth(activity)
        // The indicator is shown only when the check explicitly returns false
        withContext(Dispatchers.Main) { avatarLayout.binding.notAuthIndicator.isGone = (isAuth != false) }
    }
}
