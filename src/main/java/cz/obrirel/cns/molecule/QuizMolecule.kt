/*
 * A quiz molecule that parses title, evaluation type, questions and evaluations from the "quiz"
 * object or the molecule's own JSON, then expands itself into list items.
 * createMoleculeWrappedContent builds one QuizManager per call and hands it to every item, so the
 * header, questions, answers and footer share one quiz state. The Parcel constructor reads in
 * writeToParcel's order, with the evaluation type stored by ordinal.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.BaseContentWrappingMolecule
import cz.obrirel.cns.model.QuizEvaluation
import cz.obrirel.cns.model.QuizQuestion
import cz.obrirel.cns.molecule.content.IMoleculeWrappedContent
import cz.obrirel.cns.molecule.content.quiz.QuizContentAnswer
import cz.obrirel.cns.molecule.content.quiz.QuizContentFooter
import cz.obrirel.cns.molecule.content.quiz.QuizContentHeader
import cz.obrirel.cns.molecule.content.quiz.QuizContentQuestion
import cz.obrirel.cns.molecule.content.quiz.manager.QuizManager

import org.json.JSONObject

/**
 * A quiz: questions with answers and the evaluations by the share of right answers. Its list
 * items are a header, each question followed by its answers, and a footer, all sharing one
 * [QuizManager].
 */
class QuizMolecule : BaseContentWrappingMolecule {

    /**
     * CORRECTNESS shows the right and wrong answers after the evaluation; NONE shows only the
     * reader's choices.
     */
    enum class EvaluationType(val type: String) {
        CORRECTNESS("correctness"), NONE("none");

        companion object {
            /**
             * An unknown or missing type falls back to CORRECTNESS; for example, "scored" gives
             * CORRECTNESS.
             */
            fun get(type: String?): EvaluationType = values().firstOrNull { it.type == type } ?: CORRECTNESS
        }
    }

    var title: String? = null
    var questions: MutableList<QuizQuestion> = mutableListOf()
    var evaluations: MutableList<QuizEvaluation> = mutableListOf()
    var evaluationType: EvaluationType = EvaluationType.CORRECTNESS

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    override fun parseProperties(obj: JSONObject) {
        // Falls back to the molecule's own JSON when there is no nested "quiz" object.
        val quiz = obj.optJSONObject("quiz") ?: obj
        title = quiz.optString("title").takeUnless { it.isEmpty() }
        evaluationType = EvaluationType.get(quiz.optString("evaluationType"))
        quiz.optJSONArray("questions")?.let { array ->
            (0 until array.length()).mapNotNull { array.optJSONObject(it) }.forEach { questions.add(QuizQuestion(it)) }
        }
        quiz.optJSONArray("evaluations")?.let { array ->
            (0 until array.length()).mapNotNull { array.optJSONObject(it) }.forEach { evaluations.add(QuizEvaluation(it)) }
        }
    }

    override fun createMoleculeWrappedContent(): List<IMoleculeWrappedContent> {
        // A new manager per call means a second call yields items whose state is separate from the
        // first call's items.
        val manager = QuizManager(this)
        val content = mutableListOf<IMoleculeWrappedContent>(QuizContentHeader(manager))
        // Iterates the manager's questions rather than the questions field. Two questions with
        // three answers each give header, question, three answers, question, three answers,
        // footer: ten items.
        manager.questions.forEach { question ->
            content.add(QuizContentQuestion(manager, question))
            question.answers.forEach { content.add(QuizContentAnswer(manager, it)) }
        }
        content.add(QuizContentFooter(manager))
        return content
    }

    constructor(parcel: Parcel) : super(parcel) {
        title = parcel.readString()
        parcel.readTypedList(questions, QuizQuestion.CREATOR)
        parcel.readTypedList(evaluations, QuizEvaluation.CREATOR)
        // The ordinal decodes correctly only while EvaluationType keeps the order it had at write
        // time.
        evaluationType = EvaluationType.values()[parcel.readInt()]
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(title)
        parcel.writeTypedList(questions)
        parcel.writeTypedList(evaluations)
        parcel.writeInt(evaluationType.ordinal)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QuizMolecule> {
        override fun createFromParcel(parcel: Parcel): QuizMolecule = QuizMolecule(parcel)

        override fun newArray(size: Int): Array<QuizMolecule?> = arrayOfNulls(size)
    }
}
