package cz.obrirel.cns.molecule.content.quiz.manager

/**
 * Each answer reports one state at a time; the evaluated states carry a flag for showing the
 * answer description.
 */
interface IQuizAnswerStateListener {

    fun onCorrectSelected(answer: QuizManagerAnswer, showDescription: Boolean) // this is correct answer, selected
    fun onCorrectUnselected(answer: QuizManagerAnswer, showDescription: Boolean) // this is correct answer, not selected
    fun onDefault(answer: QuizManagerAnswer) // answer has default state
    fun onSelected(answer: QuizManagerAnswer) // answer has been selected
    fun onUnselected(answer: QuizManagerAnswer) // answer has been unselected
    fun onWrongSelected(answer: QuizManagerAnswer, showDescription: Boolean) // this is wrong answer, selected
    fun onWrongUnselected(answer: QuizManagerAnswer, showDescription: Boolean) // this is wrong answer, not selected
}
