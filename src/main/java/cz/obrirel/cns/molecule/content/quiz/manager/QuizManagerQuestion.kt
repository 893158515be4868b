package cz.obrirel.cns.molecule.content.quiz.manager

import cz.obrirel.cns.model.QuizQuestion

class QuizManagerQuestion(private val quizManager: QuizManager, val question: QuizQuestion) {

    val answers: List<QuizManagerAnswer>

    init {
        answers = ArrayList(question.answers.map { QuizManagerAnswer(quizManager.evaluationType, this, it) })
    }

    fun evaluate() {
        answers.forEach {
            it.evaluate()
        }
    }

    /**
     * Linear lookup in the manager list; returns -1 if this object is not there.
     */
    val index: Int
        get() = quizManager.questions.indexOf(this)

    /**
     * True only when every answer reports answered, not when any one is selected.
     */
    val isAnswered: Boolean
        get() = answers.all { it.isAnswered }

    val isCorrect: Boolean
        get() = answers.all { it.isCorrect }

    /**
     * We use this method for notifying question about answer state. This method should be called only
     * after selection, and we expect only one answer per question.
     */
    fun notifyAnswer(selectedAnswer: QuizManagerAnswer) {
        // Selection is frozen once the quiz is evaluated.
        if (!quizManager.isEvaluated) {
            answers.forEach {
                // Only the given answer stays selected, so a question holds at most one selection.
                it.isSelected = it == selectedAnswer
            }

            quizManager.notifyNewAnswer()
        }
    }
}
