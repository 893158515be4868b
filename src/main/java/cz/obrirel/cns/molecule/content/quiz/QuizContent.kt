/*
 * Base for every quiz piece wrapped into a molecule. All pieces of one quiz share a single
 * QuizManager and forward listener registration, evaluation and counts to it, so they all read the
 * same state.
 */
package cz.obrirel.cns.molecule.content.quiz

import cz.obrirel.cns.molecule.content.IMoleculeWrappedContent
import cz.obrirel.cns.molecule.content.quiz.manager.IQuizEvaluationListener
import cz.obrirel.cns.molecule.content.quiz.manager.IQuizSubmitListener
import cz.obrirel.cns.molecule.content.quiz.manager.QuizManager

abstract class QuizContent(val manager: QuizManager): IMoleculeWrappedContent {

    val docUid: String
        get() = manager.docUid

    fun addEvaluationListener(listener: IQuizEvaluationListener) {
        manager.addEvaluationListener(listener)
    }

    fun addSubmitListener(listener: IQuizSubmitListener) {
        manager.addSubmitListener(listener)
    }

    /**
     * Has no effect until every question is answered, and none once the quiz is already evaluated.
     */
    fun evaluate() {
        manager.evaluate()
    }

    val allQuestionsCount: Int
        get() = manager.questions.size

    override val contentAgeRestriction: Int?
        get() = manager.contentAgeRestriction

    /**
     * Recounted on every read from each question's answers.
     */
    val correctQuestionCount: Int
        get() = manager.questions.filter { it.isCorrect }.size

    fun isEvaluated(): Boolean {
        return manager.isEvaluated
    }

    /**
     * QuizManager does not override equals, so this checks that both pieces hold the very same
     * manager instance.
     */
    fun isPartOfQuiz(quizContent: QuizContent): Boolean {
        return quizContent.manager == manager
    }

    fun removeEvaluationListener(listener: IQuizEvaluationListener) {
        manager.removeEvaluationListener(listener)
    }

    fun removeSubmitListener(listener: IQuizSubmitListener) {
        manager.removeSubmitListener(listener)
    }
}
