/*
 * Callback reporting evaluation state with answered, remaining and total question counts.
 */
package cz.obrirel.cns.molecule.content.quiz.manager

interface IQuizSubmitListener {

    fun onNewAnswer(isEvaluated: Boolean, answered: Int, remaining: Int, total: Int)
}
