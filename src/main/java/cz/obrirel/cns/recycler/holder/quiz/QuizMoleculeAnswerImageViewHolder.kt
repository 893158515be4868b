/*
 * Answer view holder that adds an image and its source caption to a quiz answer row. It finds both
 * views once at construction and supplies the image layout.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.content.quiz.QuizContentAnswer

/**
 * Represents an [QuizMoleculeAnswerViewHolder]
 */
open class QuizMoleculeAnswerImageViewHolder(itemView: View) : QuizMoleculeAnswerViewHolder(itemView), IQuizMoleculeImageViewHolder {

    override val image: ImageView = itemView.findViewById(R.id.quiz_answer_image)
    override val imageSource: TextView = itemView.findViewById(R.id.quiz_answer_image_source)

    override val layout: Int
        get() = R.layout.item_molecule_quiz_answer_image

    override fun bind(item: QuizContentAnswer) {
        super.bind(item)
        // The answer's image and the document uid go to the shared bindImage, which hides the
        // views when the image is null.
        bindImage(item.answer.answer.answerImage, item.docUid)
    }
}
