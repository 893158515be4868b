/*
 * Holds the state of one quiz answer and pushes every change to weakly held listeners. Selection
 * comes from the owning QuizManagerQuestion through isSelected. evaluate then stops selection from
 * driving the state and switches to a result state chosen by the evaluation type. notify maps each
 * state to exactly one listener callback.
 */
package cz.obrirel.cns.molecule.content.quiz.manager

import cz.obrirel.cns.model.QuizQuestionAnswer
import cz.obrirel.cns.molecule.QuizMolecule

import java.lang.ref.WeakReference

/**
 * One answer of a quiz question: whether the reader selected it and, once the quiz is evaluated,
 * whether that was right. Listeners are held weakly and hear every change of [state].
 */
class QuizManagerAnswer(
    private val evaluationType: QuizMolecule.EvaluationType,
    private val question: QuizManagerQuestion,
    val answer: QuizQuestionAnswer
) {

    enum class AnswerState {
        DEFAULT, SELECTED, UNSELECTED, CORRECT_SELECTED, CORRECT_UNSELECTED, WRONG_SELECTED, WRONG_UNSELECTED
    }

    private val listeners = ArrayList<WeakReference<IQuizAnswerStateListener>>()

    var state: AnswerState = AnswerState.DEFAULT
        private set

    /**
     * Set by the question, which keeps one selected answer.
     */
    var isSelected: Boolean = false
        set(value) {
            field = value
            // After evaluate, selection changes no longer alter state. Before it, a deselected
            // answer becomes UNSELECTED when the question reports isAnswered, and DEFAULT
            // otherwise.
            if (!evaluated) setState(if (value) AnswerState.SELECTED else if (question.isAnswered) AnswerState.UNSELECTED else AnswerState.DEFAULT)
        }

    private var evaluated = false

    /**
     * Position within the question's answers, or -1 when this answer is not in that list.
     */
    val index: Int
        get() = question.answers.indexOf(this)

    /**
     * An answer counts as answered once any answer of its question is selected.
     */
    val isAnswered: Boolean
        get() = question.answers.any { it.isSelected }

    /**
     * Right when a correct answer is selected or a wrong one is left out.
     */
    val isCorrect: Boolean
        get() = answer.isCorrect == isSelected

    /**
     * The reader's tap: selects this answer within its question.
     */
    operator fun invoke() {
        question.notifyAnswer(this)
    }

    fun evaluate() {
        // Set before setState so that notify already computes showDescription for the evaluated
        // state.
        evaluated = true
        setState(
            when {
                // With NONE, correctness is never revealed and the state shows only the reader's
                // choice.
                evaluationType == QuizMolecule.EvaluationType.NONE -> if (isSelected) AnswerState.SELECTED else AnswerState.UNSELECTED
                answer.isCorrect && isSelected -> AnswerState.CORRECT_SELECTED
                answer.isCorrect -> AnswerState.CORRECT_UNSELECTED
                isSelected -> AnswerState.WRONG_SELECTED
                else -> AnswerState.WRONG_UNSELECTED
            }
        )
    }

    fun addAnswerListener(listener: IQuizAnswerStateListener) {
        // A listener already held is not added twice, but it always receives the current state at
        // once, so a rebound view catches up.
        if (listeners.none { it.get() == listener }) listeners.add(WeakReference(listener))
        notify(listener)
    }

    fun removeAnswerListener(listener: IQuizAnswerStateListener) {
        // Also prunes references whose listeners have been garbage-collected.
        listeners.removeAll { it.get() == null || it.get() == listener }
    }

    private fun setState(newState: AnswerState) {
        state = newState
        listeners.forEach { ref -> ref.get()?.let { notify(it) } }
    }

    private fun notify(listener: IQuizAnswerStateListener) {
        // Descriptions appear only after evaluate, and only when the answer has a non-empty
        // description.
        val showDescription = evaluated && !answer.description.isNullOrEmpty()
        when (state) {
            AnswerState.DEFAULT -> listener.onDefault(this)
            AnswerState.SELECTED -> listener.onSelected(this)
            AnswerState.UNSELECTED -> listener.onUnselected(this)
            AnswerState.CORRECT_SELECTED -> listener.onCorrectSelected(this, showDescription)
            AnswerState.CORRECT_UNSELECTED -> listener.onCorrectUnselected(this, showDescription)
            AnswerState.WRONG_SELECTED -> listener.onWrongSelected(this, showDescription)
            AnswerState.WRONG_UNSELECTED -> listener.onWrongUnselected(this, showDescription)
        }
    }
}
