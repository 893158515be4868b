/*
 * Abstract base for quiz question holders: bind formats the title from a string resource combining
 * a marker and the question text, and subclasses add media binding and a layout.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.view.View
import android.widget.TextView
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.content.quiz.QuizContentQuestion
import cz.obrirel.cns.recycler.holder.BaseContentViewHolder

/**
 * View holder pro otázku kvízu.
 */
abstract class QuizMoleculeQuestionViewHolder(itemView: View) : BaseContentViewHolder<QuizContentQuestion>(itemView) {
    open val quizQuestionTitle: TextView = itemView.findViewById(R.id.quiz_question_title)

    override fun bind(item: QuizContentQuestion) {
        quizQuestionTitle.text = itemView.resources.getString(
            R.string.quiz_question_marker_and_text,
            getMarker(item.question.index),
            item.question.question.question
        )
    }

    /**
     * Converts the zero-based index to a 1-based label, e.g. index 0 gives "1"; open so subclasses
     * can use another marker.
     */
    open fun getMarker(index: Int): String = (index + 1).toString()
}
