package cz.obrirel.cns.discussion

import androidx.appcompat.app.AppCompatActivity

import cz.obrirel.auth.SznUser
import cz.obrirel.common.user.SznUserProvider

/**
 * Refreshes the given [SznUser] through [SznUserProvider].
 *
 * @param activity The activity reference used by [SznUserProvider]
 * @param user User to be refreshed
 */
suspend fun UserRefreshCoroutine(activity: AppCompatActivity, user: SznUser) {
    // The provider is looked up per call from the activity, so the refresh is bound to the
    // activity passed in.
    val userProvider = SznUserProvider.getInstance(activity)
    userProvider.refresh(user)
}
