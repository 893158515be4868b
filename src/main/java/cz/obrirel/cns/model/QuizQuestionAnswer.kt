/*
 * One answer option of a quiz question: its text, an explanation, a correctness flag and an
 * optional image, read from JSON or from a parcel. writeToParcel and the parcel constructor must
 * keep the same field order.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONObject

class QuizQuestionAnswer : Parcelable {

    var answer: String? = null
    var description: String? = null
    var isCorrect: Boolean = false
    var answerImage: Media? = null

    constructor(obj: JSONObject) {
        answer = with(CnsUtil) { obj.optString("answer").orNullIfEmpty() }
        description = with(CnsUtil) { obj.optString("description").orNullIfEmpty() }
        // A missing key gives false, so an answer counts as wrong unless the JSON marks it as
        // correct.
        isCorrect = obj.optBoolean("isCorrect")
        answerImage = obj.optJSONObject("answerImage")?.let { Media(it) }
    }

    constructor(parcel: Parcel) {
        answer = parcel.readString()
        description = parcel.readString()
        // The flag travels as a byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        isCorrect = parcel.readByte() != 0.toByte()
        answerImage = parcel.readParcelable(Media::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(answer)
        dest.writeString(description)
        dest.writeByte(if (isCorrect) 1 else 0)
        dest.writeParcelable(answerImage, flags)
    }

    companion object CREATOR : Parcelable.Creator<QuizQuestionAnswer> {
        override fun createFromParcel(parcel: Parcel): QuizQuestionAnswer {
            return QuizQuestionAnswer(parcel)
        }

        override fun newArray(size: Int): Array<QuizQuestionAnswer?> {
            return arrayOfNulls(size)
        }
    }

}
