/*
 * Toggles the user's like on a document. It sends a vote mutation keyed by the document's share
 * URL, then passes the first returned vote to VoteUpdateCoroutine on the activity's lifecycle
 * scope.
 */
package app.torvelor.callbacks

import androidx.lifecycle.lifecycleScope
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.common.like.model.CurrentVote
import cz.obrirel.common.like.model.Vote
import cz.obrirel.torvelor.request.TorvelorLikeMutationRequest
import cz.obrirel.torvelor.util.TorvelorUtil
import cz.obrirel.torvelor.view.activity.DetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.toList

class LikeActionCoroutine(private val activity: DetailActivity, private val detail: DocumentDetail) {
    suspend fun run() {
        val articleId = TorvelorUtil.getShareUrl(detail)
        // An existing like is withdrawn with NONE; otherwise, including when liked is null, UP is
        // sent.
        val action = if (activity.liked.value == true) CurrentVote.NONE else CurrentVote.UP
        val request = TorvelorLikeMutationRequest(activity, articleId, action)
        val collector: (Vote) -> Unit = { previousVote: Vote ->
            activity.lifecycleScope.launch(Dispatchers.Main + Job()) {
                VoteUpdateCoroutine(detail, previousVote, previousVote, activity).run()
            }
        }
        // The whole flow is collected into a list before its first element is used; an empty flow
        // triggers no update.
        request.call().toList().firstOrNull()?.let(collector)
    }
}
