/*
 * Stores the new vote on the document detail and records a like-click statistic with the
 * document's id, its title, and previousVote's upvote count. It then has the activity re-check the
 * like state from the detail.
 */
package app.torvelor.callbacks

import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.common.like.model.Vote
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.view.activity.DetailActivity

class VoteUpdateCoroutine(private val detail: DocumentDetail, private val vote: Vote, private val previousVote: Vote, private val activity: DetailActivity) {
    fun run() {
        detail.vote = vote
        val documentId = detail.uid.toString()
        // A missing title is reported as an empty name.
        val documentName = detail.title ?: ""
        val likeCount = previousVote.upvoteCount
        TorvelorStatUtil.hitDocumentLikeClick(documentId, documentName, likeCount)
        activity.checkLike(detail)
    }
}
