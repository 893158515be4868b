/*
 * Answers the first question, scrolls to the last item so that the second question gets bound,
 * answers it, and then taps the footer's evaluate button. Card colors are checked through the
 * nearest CardView above each answer's text. A tap on another answer of the first question after
 * evaluation must leave the first answer's color and the score unchanged.
 */
package cz.obrirel.torvelor.view.activity

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import cz.obrirel.torvelor.AppStart
import cz.obrirel.torvelor.AppStart.Companion.find
import cz.obrirel.torvelor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A quiz in an article is answered one answer a question, then evaluated: the chosen answers
 * turn green when right and red when wrong, a missed right answer is named, and the header shows
 * the score and its evaluation; a later tap changes no answer.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleQuizTest {

    @get:Rule
    val app = AppStart()

    @Test
    fun anEvaluatedQuizShowsRightAndWrongAnswers() {
        val detail = app.openFromHome("Kvíz: Jak dobře znáte hokej?")
        val list = detail.getActiveDetailFragment()!!.recyclerView
        AppStart.tap(find(list, "Šest")!!)
        // Scrolling to the last item binds the second question's answers and the footer, which
        // find() needs before it can see them.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        app.idleUntil { find(list, "Buly") != null }
        AppStart.tap(find(list, "Buly")!!)
        val submit = list.findViewById<TextView>(R.id.quiz_footer_submit)
        assertEquals("Evaluate", submit.text.toString())
        AppStart.tap(submit)

        // Walks up the parents from the answer's text view to the first CardView. first() throws
        // if no card encloses the answer.
        fun cardOf(answer: String) = generateSequence(find(list, answer) as View) { it.parent as? View }.first { it is CardView } as CardView
        assertEquals(ContextCompat.getColor(detail, R.color.quiz_answer_background_wrong_selected), cardOf("Buly").cardBackgroundColor.defaultColor)
        assertNotNull(find(list, "Nájezd (correct answer)"))
        list.scrollToPosition(0)
        app.idleUntil { find(list, "Šest") != null }
        // This tap comes after evaluation. The next assertion proves it changed nothing, because
        // the earlier choice still shows the correct color.
        AppStart.tap(find(list, "Pět")!!)
        assertEquals(ContextCompat.getColor(detail, R.color.quiz_answer_background_correct_selected), cardOf("Šest").cardBackgroundColor.defaultColor)
        assertNotNull(find(list, "Znalec"))
        // One right answer and one wrong one give 1 of 2.
        assertNotNull(find(list, "Right answers: 1/2"))
    }
}
