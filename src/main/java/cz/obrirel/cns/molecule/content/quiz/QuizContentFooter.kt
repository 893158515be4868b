/*
 * Quiz piece for the footer; all behaviour comes from QuizContent.
 */
package cz.obrirel.cns.molecule.content.quiz

import cz.obrirel.cns.molecule.content.quiz.manager.QuizManager

class QuizContentFooter(manager: QuizManager): QuizContent(manager)
