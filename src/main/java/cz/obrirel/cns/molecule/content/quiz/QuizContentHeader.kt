/*
 * Quiz piece for the header; all behaviour comes from QuizContent.
 */
package cz.obrirel.cns.molecule.content.quiz

import cz.obrirel.cns.molecule.content.quiz.manager.QuizManager

class QuizContentHeader(manager: QuizManager): QuizContent(manager)
