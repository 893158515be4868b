/*
 * Quiz piece for one answer; listeners registered here follow that answer's selection and
 * evaluation state.
 */
package cz.obrirel.cns.molecule.content.quiz

import cz.obrirel.cns.molecule.content.quiz.manager.IQuizAnswerStateListener
import cz.obrirel.cns.molecule.content.quiz.manager.QuizManager
import cz.obrirel.cns.molecule.content.quiz.manager.QuizManagerAnswer

class QuizContentAnswer(manager: QuizManager, val answer: QuizManagerAnswer): QuizContent(manager) {

    fun addAnswerListener(listener: IQuizAnswerStateListener) {
        answer.addAnswerListener(listener)
    }

    /**
     * False when the answer has no media; isVideo below works the same way.
     */
    val isImage: Boolean
        get() = answer.answer.answerImage?.isImage == true

    val isVideo: Boolean
        get() = answer.answer.answerImage?.isVideo == true

    fun removeAnswerListener(listener: IQuizAnswerStateListener) {
        answer.removeAnswerListener(listener)
    }
}
