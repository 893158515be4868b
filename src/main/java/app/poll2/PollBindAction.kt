/*
 * Rebuilds the poll view from scratch on each call. It sets the shared lock flag, sums the votes,
 * inflates one row per answer with its percentage and progress, and attaches a
 * PollAnswerClickListener that captures the same lock.
 */
package app.poll2

import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cz.obrirel.auth.SznUser
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.recycler.holder.PollMoleculeViewHolder
import java.text.NumberFormat
import java.util.Locale
import kotlin.jvm.internal.Ref

// Renders the poll question, one row per answer with its share of votes, and the total vote count.
suspend fun bindPollMolecule(
    votingLocked: Ref.BooleanRef,
    votedAnswer: Ref.ObjectRef<*>,
    poll: PollMolecule,
    holder: PollMoleculeViewHolder,
    activity: AppCompatActivity,
    user: SznUser?
): Unit {
    // Determine voting-locked state before rendering
    val voted = votedAnswer.element
    // Locked once an answer has been voted or the poll is inactive; every row's listener reads
    // this same BooleanRef.
    votingLocked.element = (voted != null) || !poll.isActive

    holder.question!!.text = poll.question

    // Compute total votes
    var totalVotes = 0
    val allAnswers = poll.answers

    // First answer with the highest vote count, null when there are no answers
    val bestAnswer = allAnswers.maxWithOrNull { lhs, rhs ->
        lhs.votes.compareTo(rhs.votes)
    }

    for (answer in allAnswers) {
        totalVotes += answer.votes
    }

    // Clearing first keeps a rebind from stacking duplicate rows.
    holder.answerContainer!!.removeAllViews()

    for (answer in allAnswers) {
        val inflater = LayoutInflater.from(activity)
        val answerView = inflater.inflate(
            R.layout.item_molecule_poll_answer,
            holder.answerContainer,
            false
        )
        holder.answerContainer!!.addView(answerView)

        val answerText   = answerView.findViewById<TextView>(R.id.answer)
        val percentView  = answerView.findViewById<TextView>(R.id.percentage)
        val progressBar  = answerView.findViewById<ProgressBar>(R.id.progress)

        answerText.text = answer.answer
        // For example, 3 of 8 votes gives 37.5; with zero total votes this is 0/0, which gives NaN
        // and is shown as 0.
        val pct = answer.votes.toFloat() / totalVotes * 100

        val pctStr = if (!pct.isNaN()) {
            // String.format uses the default locale, so the decimal separator follows the device,
            // e.g. 37,5.
            String.format("%.1f", pct)
        } else {
            "0"
        }
        percentView.text = activity.getString(R.string.poll_percentage, pctStr)

        // Only the first top answer is bold, so with ties or all-zero votes the earliest row wins.
        // Other rows take their selected state from the lock.
        if (answer.id != bestAnswer?.id) {
            progressBar.isSelected = votingLocked.element
        } else {
            // Highlight the winning answer
            val face = answerText.typeface
            answerText.typeface = Typeface.create(face, Typeface.BOLD)
        }

        // toInt truncates, so 37.5 becomes 37 and NaN becomes 0.
        progressBar.progress = pct.toInt()
        answerView.setOnClickListener(
            PollAnswerClickListener(votingLocked, activity, user, holder, poll, answer)
        )
    }

    // Set total vote count
    holder.voteCount!!.text = activity.getString(
        R.string.poll_vote_count,
        NumberFormat.getNumberInstance(Locale.getDefault()).format(totalVotes)
    )
}
