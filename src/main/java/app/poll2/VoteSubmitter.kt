/*
 * Submits one answer to a poll for the signed-in user and shows the outcome in the view holder. If
 * the local database already holds a vote for this user, no request is sent and the poll is bound
 * as already voted. Otherwise the vote request runs, and only a first emitted value of true counts
 * as success. On success the answer's count rises, the vote is stored locally, and the poll is
 * rebound.
 */
package app.poll2

import androidx.appcompat.app.AppCompatActivity
import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.recycler.holder.PollMoleculeViewHolder
import cz.obrirel.common.user.SznUserProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.withContext

class VoteSubmitter(
    private val activity: AppCompatActivity,
    private val viewHolder: PollMoleculeViewHolder,
    private val molecule: PollMolecule,
    private val answer: Answer
) {
    suspend fun submit() {
        val app = activity.application
        val userManager = SznUserProvider.getInstance(app).manager
        // Without a signed-in account the method returns and leaves the UI unchanged.
        val user = userManager.getDefaultAccount() ?: return
        val pollDao = viewHolder.dbDao
        val pollUid = molecule.uid.toString()
        val existingVoted = pollDao.getPoll(pollUid, user.userId)
        if (existingVoted != null) {
            withContext(Dispatchers.Main) {
                AlreadyVotedBinder(viewHolder, molecule).bind()
            }
            return
        }
        val voteRequest = viewHolder.createVoteRequest(molecule, answer)
        val voteResult = voteRequest.call().toList()
        // An empty flow or a null first value counts as a failure.
        val success = (voteResult.getOrNull(0) as Boolean?) == true
        if (!success) {
            withContext(Dispatchers.Main) {
                VoteFailureNotifier(viewHolder).notifyFailure()
            }
            return
        }
        // The count is raised before rebinding, so the refreshed view includes this vote.
        answer.votes++
        pollDao.insert(pollUid, user.userId, answer.id)
        withContext(Dispatchers.Main) {
            VoteSuccessBinder(viewHolder, molecule).bind()
        }
    }
}
