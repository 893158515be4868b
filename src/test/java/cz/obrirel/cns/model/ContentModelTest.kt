package cz.obrirel.cns.model

import cz.obrirel.cns.molecule.QuizMolecule
import cz.obrirel.cns.molecule.content.quiz.QuizContentAnswer
import cz.obrirel.cns.molecule.content.quiz.QuizContentFooter
import cz.obrirel.cns.molecule.content.quiz.QuizContentHeader
import cz.obrirel.cns.molecule.content.quiz.QuizContentQuestion
import cz.obrirel.cns.molecule.content.quiz.manager.QuizManagerAnswer.AnswerState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules that an article's quiz and a timeline page's paging rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentModelTest {

    private val article = JSONObject(
        """{"_id":"a1","_cls":"StoryArticlePublished","uid":42,"title":"Title. Second","perex":"Perex.",
        "dateOfLastUpdate":"2024-05-01T10:00:00Z","ageRestrictedContent":0,
        "caption":{"uid":7,"type":"image","url":"https://img.example/7.jpg",
           "trims":{"square":{"trimX":1,"trimY":2,"trimW":30,"trimH":30}}},
        "captionTitle":"Photo",
        "content":[
          {"component":"molecule.paragraph.Paragraph","componentId":"p1","properties":{"text":"<b>Hello</b> world."}},
          {"component":"molecule.quote.Quote","properties":{"cite":"To be.","author":"W. S."}},
          {"component":"molecule.figure.Figure","properties":{"text":"A figure","media":{"uid":8,"type":"video","video":{"sdn":"https://v.example/8","videoInfo":{"duration":65}}}},"settings":{"trim":"wide"}},
          {"component":"molecule.poll.Poll","properties":{"poll":{"_id":"poll9","uid":9,"question":"Yes?","isActive":false,
             "answers":[{"id":"y","answer":"Yes","votes":3},{"id":"n","answer":"No","votes":1}]}}},
          {"component":"molecule.quiz.Quiz","properties":{"quiz":{"questions":[
             {"question":"One?","answers":[{"answer":"A","isCorrect":true},{"answer":"B","isCorrect":false}]}],
             "evaluations":[{"title":"Good","percentageFrom":50}]}}},
          "not an object"
        ]}"""
    )

    @Test
    fun quizIsListedAsHeaderQuestionsAnswersFooterAndEvaluated() {
        val detail = DocumentDetail(article)
        val items = detail.moleculesWithWrappedContents
        // The quiz molecule stands as its list items.
        assertFalse(items.any { it is QuizMolecule })
        val quizIndex = items.indexOfFirst { it is QuizContentHeader }
        val quizItems = items.subList(quizIndex, quizIndex + 5)
        assertTrue(quizItems[0] is QuizContentHeader)
        assertTrue(quizItems[1] is QuizContentQuestion)
        assertTrue(quizItems[2] is QuizContentAnswer && quizItems[3] is QuizContentAnswer)
        assertTrue(quizItems[4] is QuizContentFooter)

        val right = (quizItems[2] as QuizContentAnswer).answer
        val wrong = (quizItems[3] as QuizContentAnswer).answer
        val footer = quizItems[4] as QuizContentFooter
        // Choosing the wrong answer, then evaluating, marks both answers.
        wrong()
        assertEquals(AnswerState.SELECTED, wrong.state)
        footer.evaluate()
        assertTrue(footer.isEvaluated())
        assertEquals(AnswerState.WRONG_SELECTED, wrong.state)
        assertEquals(AnswerState.CORRECT_UNSELECTED, right.state)
        assertEquals(0, footer.correctQuestionCount)
        // An evaluated quiz takes no new choice.
        right()
        assertEquals(AnswerState.CORRECT_UNSELECTED, right.state)
    }

    @Test
    fun timelineSectionAndPagingFollowTheirRules() {
        val page = Timeline(
            JSONObject(
                """{"_id":"section_5","title":"News","sections":[{"_id":"5","name":"News"},{"_id":"6","name":"World"}],
                "documents":{"_items":[
                   {"uid":1,"title":"One","sections":[{"_id":"5"}]},
                   {"uid":2,"title":"Two","sections":[{"_id":"5"},{"_id":"6"}]}],
                 "_meta":{"nextItemsNotShownCount":12}}}"""
            )
        )
        // With two sections the one that every document shares is the timeline's section.
        assertEquals("5", page.sectionId)

        // A list response's "_meta" tells whether more items follow, as a count or a flag.
        assertTrue(Meta(JSONObject("""{"nextItems":20}""")).nextItems)
        assertTrue(Meta(JSONObject("""{"nextItems":true}""")).nextItems)
        assertFalse(Meta(JSONObject("""{"nextItems":0}""")).nextItems)
        assertFalse(Meta(JSONObject()).nextItems)
    }
}
