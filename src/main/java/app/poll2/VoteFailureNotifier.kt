/*
 * Forwards a failed vote to the view holder; VoteSubmitter calls it on Main.
 */
package app.poll2

import cz.obrirel.cns.recycler.holder.PollMoleculeViewHolder

class VoteFailureNotifier(private val viewHolder: PollMoleculeViewHolder) {
    suspend fun notifyFailure() { viewHolder.onVoteFailure() }
}
