/*
 * Suspending call that gets the application from the discussion manager's context and returns the
 * token the user provider peeks for a user that may be null.
 */
package app.auth

import android.app.Application
import cz.obrirel.auth.SznUser
import cz.obrirel.cns.discussion.DiscussionManager
import cz.obrirel.common.user.SznUserProvider

internal class TokenFetchCoroutine(
    private val discussionManager: DiscussionManager,
    private val user: SznUser?
) {
    suspend operator fun invoke(): String {
        val application = discussionManager.context.applicationContext as Application
        return SznUserProvider.getInstance(application).manager.peekAuthToken(user)
    }
}
