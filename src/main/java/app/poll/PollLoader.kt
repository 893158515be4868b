/*
 * Loads the signed-in user's stored vote for a poll, then renders the poll's question, answer
 * rows, percentages and vote total into a view holder. The stored-vote lookup runs in the caller's
 * context, and all view work is switched to the main thread. votedFlag is handed to each answer
 * row's PollAnswerClickListener, so a vote recorded through one row blocks the others.
 */
package app.poll

import android.graphics.Typeface
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.offline.db.PollEntity
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ItemMoleculePollAnswerBinding
import cz.obrirel.torvelor.recycler.holder.molecules.TorvelorPollMoleculeViewHolder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadPoll(
    activity: AppCompatActivity,
    entityRef: Ref.ObjectRef<PollEntity?>,
    holder: TorvelorPollMoleculeViewHolder,
    molecule: PollMolecule,
    votedFlag: Ref.BooleanRef,
    scope: LifecycleCoroutineScope
) {
    val user: SznUser? = SznAccountManager.getInstance(
        activity.application,
        CheckedVersions(VersionCompatibilityCheck.V917)
    ).getDefaultAccount()
    // With no default account the lookup is skipped and entityRef becomes null, so votedFlag is
    // then set only by a closed poll.
    entityRef.element = user?.let { holder.dbDao.getPoll(molecule.uid.toString(), it.userId) }

    withContext(Dispatchers.Main) {
        // Voting is disabled once a stored vote exists or the poll has closed
        votedFlag.element = entityRef.element != null || !molecule.isActive
        holder.question.text = molecule.question
        val votes = molecule.answers.sumOf { it.votes }
        // Clears rows from an earlier bind so a repeated call doesn't stack duplicate answers.
        holder.answerContainer.removeAllViews()
        molecule.answers.forEach { answer ->
            val answerBinding = ItemMoleculePollAnswerBinding.inflate(
                LayoutInflater.from(activity), holder.answerContainer, false
            )
            holder.answerContainer.addView(answerBinding.root)
            answerBinding.answer.text = answer.answer
            // Float division gives a share out of 100. For 3 of 8 votes that is 37.5, shown with
            // one decimal and drawn as 37 on the bar. With no votes at all, 0/0 is NaN, so the
            // text falls back to 0 and NaN.toInt() gives 0.
            val progress = answer.votes.toFloat() / votes * 100
            val percentage = if (progress.isNaN()) "0" else "%.1f".format(progress)
            answerBinding.percentage.text =
                activity.getString(R.string.poll_percentage, percentage)
            answerBinding.progress.progress = progress.toInt()
            val textColor = ContextCompat.getColor(
                activity,
                when {
                    // Order matters: the voted-answer branch must come before the general voted branch,
                    // or it would never be picked.
                    molecule.isActive && votedFlag.element && answer.id == entityRef.element?.answerId -> R.color.poll_answer_highlight_text_color
                    molecule.isActive && votedFlag.element -> R.color.poll_answer_disabled_text_color
                    molecule.isActive -> R.color.poll_answer_text_color
                    else -> R.color.poll_answer_expired_text_color
                }
            )
            answerBinding.answer.setTextColor(textColor)
            answerBinding.percentage.setTextColor(textColor)
            // Bold marks the answer this user voted for, and only while voting is locked.
            if (answer.id == entityRef.element?.answerId && votedFlag.element)
                answerBinding.answer.typeface = Typeface.create(
                    answerBinding.answer.typeface, Typeface.BOLD
                )
            answerBinding.root.setOnClickListener(
                PollAnswerClickListener(
                    votedFlag,
                    activity,
                    user,
                    answerBinding,
                    scope,
                    holder,
                    molecule,
                    answer
                )
            )
        }
        // The total of all answers' votes is the format argument for either the active or the
        // expired string.
        holder.voteCount.text = holder.itemView.resources.getString(
            if (molecule.isActive)
                R.string.poll_votecount
            else
                R.string.poll_expired,
            votes
        )
    }
}
