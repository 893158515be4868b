/*
 * Wires the quiz header's share button to build a score message and pass it to the detail
 * activity's share. The score comes from the header that the shared base class binds, and the
 * article from the live data of the activity's active detail fragment. If the header, the activity
 * or the article is missing, a tap does nothing.
 */
package cz.obrirel.torvelor.recycler.holder.molecules

import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeHeaderViewHolder
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ItemMoleculeQuizHeaderBinding
import cz.obrirel.torvelor.util.TorvelorUtil
import cz.obrirel.torvelor.view.activity.DetailActivity

/**
 * Quiz header of the article detail; its share button shares the reader's result with a link to
 * the article.
 */
class TorvelorQuizMoleculeHeaderViewHolder(
    val binding: ItemMoleculeQuizHeaderBinding
) : QuizMoleculeHeaderViewHolder(binding.root) {

    init {
        binding.quizEvaluationShare.setOnClickListener { shareResult() }
    }

    private fun shareResult() {
        val quizHeader = header ?: return
        val activity = binding.root.getActivity() as? DetailActivity ?: return
        val doc = activity.getActiveDetailFragment()?.detailVM?.detailLD?.value ?: return
        // The score goes in as two plain numbers, for example 7 and 10, followed by the article's
        // public web address.
        val shareText = itemView.resources.getString(
            R.string.quiz_share,
            quizHeader.correctQuestionCount.toString(),
            quizHeader.allQuestionsCount.toString(),
            TorvelorUtil.getShareUrl(doc)
        )
        activity.shareCurrentDoc(doc.title, shareText, doc.title)
    }
}
