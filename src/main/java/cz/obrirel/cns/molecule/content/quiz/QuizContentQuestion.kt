/*
 * Quiz piece for one question; isImage and isVideo read the question's media and are false when it
 * has none.
 */
package cz.obrirel.cns.molecule.content.quiz

import cz.obrirel.cns.molecule.content.quiz.manager.QuizManager
import cz.obrirel.cns.molecule.content.quiz.manager.QuizManagerQuestion

class QuizContentQuestion(manager: QuizManager, val question: QuizManagerQuestion): QuizContent(manager) {

    val isImage: Boolean
        get() = question.question.questionImage?.isImage == true

    val isVideo: Boolean
        get() = question.question.questionImage?.isVideo == true
}
