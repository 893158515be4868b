/*
 * Hands the loaded profile to the activity at once, then runs saidLoadCoroutine with it.
 */
package cz.obrirel.cns.user

import androidx.lifecycle.lifecycleScope

import cz.obrirel.common.user.model.SznUserProfile

import kotlinx.coroutines.launch

class UserProfileLoadedLambda(private val activity: IUserActivity) : (SznUserProfile?) -> Unit {

    override fun invoke(profile: SznUserProfile?) {
        activity.onUser(profile)
        // lifecycleScope cancels this coroutine when the activity's lifecycle is destroyed.
        activity.userActivity.lifecycleScope.launch {
            activity.saidLoadCoroutine(profile)
        }
    }
}
