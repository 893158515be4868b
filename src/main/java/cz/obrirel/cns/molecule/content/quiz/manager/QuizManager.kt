/*
 * Holds the shared state of one quiz: a QuizManagerQuestion per quiz question, the evaluated flag
 * and two weakly held listener lists. Questions call notifyNewAnswer after each selection to
 * report progress. Once all questions are answered, evaluate marks the answers and picks the
 * evaluation band the score reaches. Listeners added later are replayed the current state at once.
 */
package cz.obrirel.cns.molecule.content.quiz.manager

import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.cns.model.QuizEvaluation
import cz.obrirel.cns.molecule.QuizMolecule
import java.lang.ref.WeakReference

class QuizManager(quiz: QuizMolecule): IAgeRestricted {

    /**
     * Set by evaluate and never cleared; after that QuizManagerQuestion ignores new selections.
     */
    private var evaluated = false

    val docUid: String

    var evaluations: List<QuizEvaluation>

    val evaluationType: QuizMolecule.EvaluationType

    val questions: List<QuizManagerQuestion>

    override val contentAgeRestriction: Int?

    private val evaluationListeners: ArrayList<WeakReference<IQuizEvaluationListener>>

    private val submitListeners: ArrayList<WeakReference<IQuizSubmitListener>>

    init {
        evaluated = false
        docUid = quiz.docUid.orEmpty()
        evaluations = quiz.evaluations
        evaluationType = quiz.evaluationType
        // Must stay after evaluationType is assigned, as each QuizManagerQuestion reads it while
        // this manager is still being built.
        questions = ArrayList(quiz.questions.map { QuizManagerQuestion(this, it) })
        contentAgeRestriction = quiz.contentAgeRestriction
        evaluationListeners = arrayListOf()
        submitListeners = arrayListOf()
    }

    val isEvaluated: Boolean
        get() = evaluated

    /**
     * The method for initialization and recovering of already evaluated quiz.
     */
    private fun notifyEvaluation(listener: IQuizEvaluationListener?) {
        val total = questions.size
        val correct = questions.filter { it.isCorrect }.size

        // For example, 3 of 4 correct gives 75; with no questions, 0/0 is NaN and toInt makes it
        // 0.
        val percentageFloat = (correct.toFloat() / total.toFloat()) * 100f
        val percentageInt = percentageFloat.toInt()

        var evaluation: QuizEvaluation? = null
        // Keeps the band with the highest percentageFrom not above the score: bands 0, 50 and 80
        // with a score of 75 give 50. With no match, no one is notified.
        for (ev in evaluations) {
            // check if percentage is bigger or equal and if older evaluation is smaller or equal to current one
            if (percentageInt >= ev.percentageFrom && (evaluation?.percentageFrom ?: 0) <= ev.percentageFrom) {
                evaluation = ev
            }
        }

        evaluation?.let { result ->
            if (listener == null) {
                evaluationListeners.forEach {
                    it.get()?.onEvaluation(result, correct, total - correct, total)
                }
            } else {
                listener.onEvaluation(result, correct, total - correct, total)
            }
            // Submit listeners are refreshed too, so they now see evaluated as true.
            notifyNewAnswer()
        }
    }

    fun addEvaluationListener(listener: IQuizEvaluationListener) {
        if (evaluationListeners.none { it.get() == listener }) {
            evaluationListeners.add(WeakReference(listener))
        }

        // A listener added after evaluation gets the result straight away.
        if (evaluated) {
            notifyEvaluation(listener)
        }
    }

    fun addSubmitListener(listener: IQuizSubmitListener) {
        if (submitListeners.none { it.get() == listener }) {
            submitListeners.add(WeakReference(listener))
        }

        notifyNewAnswer(listener)
    }

    fun evaluate() {
        if (questions.all { it.isAnswered } && !evaluated) {
            evaluated = true

            questions.forEach {
                it.evaluate()
            }

            notifyEvaluation(null)
        }
    }

    fun notifyNewAnswer(listener: IQuizSubmitListener? = null) {
        val total = questions.size
        val answered = questions.filter { it.isAnswered }.size

        val unanswered = total - answered

        if (listener == null) {
            // Collected listeners yield null and are skipped, though their entries stay in the
            // list.
            submitListeners.forEach {
                it.get()?.onNewAnswer(evaluated, answered, unanswered, total)
            }
        } else {
            listener.onNewAnswer(evaluated, answered, unanswered, total)
        }
    }

    fun removeEvaluationListener(listener: IQuizEvaluationListener) {
        evaluationListeners.removeAll { listener == it.get() }
    }

    fun removeSubmitListener(listener: IQuizSubmitListener) {
        submitListeners.removeAll { listener == it.get() }
    }
}
