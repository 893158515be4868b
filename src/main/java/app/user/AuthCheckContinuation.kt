/*
 * Returns whether the given user and context count as fully authenticated, by delegating both,
 * possibly null, to CommonUtil.isFullyAuth.
 */
package app.user

import android.content.Context
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CommonUtil

class AuthCheckContinuation(private val util: CommonUtil) {
    suspend operator fun invoke(user: SznUserProfile?, context: Context?): Boolean = util.isFullyAuth(user, context)
}
