/*
 * Holds one quiz question with its text, an optional image and a list of answers. The JSON
 * constructor builds one QuizQuestionAnswer for each entry of the "answers" array. The parcel path
 * writes the question, then the image, then the answer list, and reads them back in that order.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONObject

class QuizQuestion : Parcelable {

    var question: String? = null
    var questionImage: Media? = null
    var answers: MutableList<QuizQuestionAnswer> = ArrayList()

    constructor(obj: JSONObject) {
        question = with(CnsUtil) { obj.optString("question").orNullIfEmpty() }
        questionImage = obj.optJSONObject("questionImage")?.let { Media(it) }
        // Without an "answers" array the list stays empty.
        obj.optJSONArray("answers")?.let { array ->
            for (i in 0 until array.length()) {
                array.getJSONObject(i)?.let {
                    answers.add(QuizQuestionAnswer(it))
                }
            }
        }
    }

    constructor(parcel: Parcel) {
        question = parcel.readString()
        questionImage = parcel.readParcelable(Media::class.java.classLoader)
        // readList appends into the empty list created by the field initializer.
        parcel.readList(answers, QuizQuestion::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(question)
        dest.writeParcelable(questionImage, flags)
        // Each answer is written through its own Parcelable implementation.
        dest.writeList(answers)
    }

    companion object CREATOR : Parcelable.Creator<QuizQuestion> {
        override fun createFromParcel(parcel: Parcel): QuizQuestion {
            return QuizQuestion(parcel)
        }

        override fun newArray(size: Int): Array<QuizQuestion?> {
            return arrayOfNulls(size)
        }
    }

}
