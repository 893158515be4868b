/*
 * Image variant of the question holder: after the base class writes the numbered title, it hands
 * the question media and document uid to bindImage, which works on the image and source views
 * declared here.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.content.quiz.QuizContentQuestion

/**
 * View holder pro otázku kvízu s obrázkem.
 */
open class QuizMoleculeQuestionImageViewHolder(itemView: View) : QuizMoleculeQuestionViewHolder(itemView), IQuizMoleculeImageViewHolder {
    override val image: ImageView = itemView.findViewById(R.id.quiz_question_image)
    override val imageSource: TextView = itemView.findViewById(R.id.quiz_question_image_source)

    override fun bind(item: QuizContentQuestion) {
        super.bind(item)
        // super.bind runs first so the title is set before the image is bound.
        bindImage(item.question.question.questionImage, item.docUid)
    }

    override val layout: Int
        get() = R.layout.item_molecule_quiz_question_image
}
