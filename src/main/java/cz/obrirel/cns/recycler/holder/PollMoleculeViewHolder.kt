/*
 * Shows a poll and sends votes from coroutines started on the hosting AppCompatActivity. bind
 * starts a PollStateLoader and vote starts a VoteSubmitter, and each is given this holder.
 * Subclasses supply login and the vote-outcome hooks. If the view is not inside an
 * AppCompatActivity, neither call does anything.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import cz.obrirel.cns.R
import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.offline.db.PollDao
import cz.obrirel.cns.offline.db.PollDatabase
import cz.obrirel.cns.request.PostPollVoteRequest
import cz.obrirel.common.util.kexts.getActivity

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import app.poll2.PollStateLoader
import app.poll2.VoteSubmitter

abstract class PollMoleculeViewHolder(itemView: View) : BaseContentViewHolder<PollMolecule>(itemView) {

    val dbDao: PollDao = PollDatabase.getInstance(itemView.context).pollDao()
    open var question: TextView = itemView.findViewById(R.id.question)
    open var voteCount: TextView = itemView.findViewById(R.id.vote_count)
    open var answerContainer: ViewGroup = itemView.findViewById(R.id.answers_container)


    override fun bind(item: PollMolecule) {
        getActivity(itemView)
                ?.let { it as? AppCompatActivity }
                ?.let {
                    // lifecycleScope cancels the load when the activity is destroyed. Each bind
                    // passes fresh Ref holders to the loader.
                    it.lifecycleScope
                            .launch(block = { PollStateLoader(it, Ref.ObjectRef(), this@PollMoleculeViewHolder, item, Ref.BooleanRef()).load() })
                }
    }


    /**
     * Open, so subclasses can build a different request for the same poll and answer.
     */
    open fun createVoteRequest(item: PollMolecule, answer: Answer): PostPollVoteRequest {
        return cz.obrirel.cns.request.PostPollVoteRequest(itemView.context, item, answer)
    }

    open fun vote(poll: PollMolecule, answer: Answer) {
        getActivity(itemView)
                ?.let { it as? AppCompatActivity }
                ?.let {
                    // The added Job becomes the coroutine's parent in place of the scope's job. As
                    // a result, the submission runs on the Default dispatcher and is not cancelled
                    // when the activity's lifecycle ends.
                    it.lifecycleScope
                            .launch(Dispatchers.Default + Job(), block = { VoteSubmitter(it, this@PollMoleculeViewHolder, poll, answer).submit() })
                }
    }

    abstract fun login(poll: PollMolecule, answer: Answer)

    /**
     * Outcome hooks for subclasses to implement; nothing in this class calls them.
     */
    abstract fun onVoteSuccess()

    abstract fun onVoteFailure()

    abstract fun onNetworkFailure()

    abstract fun onAlreadyVoted()

    override val layout: Int get() {
        return R.layout.item_molecule_poll
    }
}
