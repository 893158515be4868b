/*
 * Handles a tap on one poll answer row by sending a vote and updating the row and its view holder
 * with the outcome. A voted flag, handed to every answer row of the same poll, blocks further
 * votes once it is set. With no network the holder is told of the failure, and with no signed-in
 * user the holder is asked to log in. A successful vote raises the answer's count and stores the
 * vote through the holder's DAO, then rebinds the holder on the main thread.
 */
package app.poll

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import cz.obrirel.auth.SznUser
import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.request.PostPollVoteRequest
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.torvelor.databinding.ItemMoleculePollAnswerBinding
import cz.obrirel.torvelor.recycler.holder.molecules.TorvelorPollMoleculeViewHolder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.toList

internal class PollAnswerClickListener(
    private val votedFlag: Ref.BooleanRef,
    private val activity: AppCompatActivity,
    private val user: SznUser?,
    private val binding: ItemMoleculePollAnswerBinding,
    private val scope: LifecycleCoroutineScope,
    private val holder: TorvelorPollMoleculeViewHolder,
    private val molecule: PollMolecule,
    private val answer: Answer,
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (votedFlag.element)
            return
        if (!CommonUtil.isNetworkAvailable(activity)) {
            Handler(Looper.getMainLooper()).post(holder::onVoteNetworkFailure)
        } else if (user != null) {
            binding.votingProgress.visibility = View.VISIBLE
            binding.percentage.visibility = View.GONE
            // Adding a fresh Job() makes it the parent of this coroutine in place of the lifecycle
            // scope's job, so the request is not cancelled when that scope is.
            scope.launch(Dispatchers.Default + Job()) {
                val resultItems: List<Boolean> = PostPollVoteRequest(
                    holder.itemView.context,
                    molecule,
                    answer,
                ).call().toList()
                // Only a first emitted value of true counts as success; an empty flow or a false
                // value takes the failure branch.
                if (resultItems.getOrNull(0) == true) {
                    votedFlag.element = true
                    answer.votes += 1
                    holder.dbDao.insert(molecule.uid.toString(), user.userId, answer.id)
                    withContext(Dispatchers.Main) {
                        binding.votingProgress.visibility = View.GONE
                        binding.percentage.visibility = View.VISIBLE
                        holder.bind(molecule)
                        holder.onVoteSuccess()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        binding.votingProgress.visibility = View.GONE
                        binding.percentage.visibility = View.VISIBLE
                        holder.onVoteFailure()
                    }
                }
            }
        } else {
            holder.login(molecule, answer)
        }
    }
}
