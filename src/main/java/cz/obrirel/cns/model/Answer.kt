/*
 * Stores an answer's text, id and vote count, built either from a JSON object or from a Parcel.
 * The parcel constructor reads fields in the same order writeToParcel writes them, so the two must
 * change together.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class Answer : Parcelable {
    var answer: String? = null
    var id: String? = null
    var votes: Int = 0


    constructor(parcel: Parcel) {
        answer = parcel.readString()
        id = parcel.readString()
        votes = parcel.readInt()
    }

    /**
     * Missing keys give optString's empty string and optInt's 0 rather than null.
     */
    constructor(obj: JSONObject){
        answer = obj.optString("answer")
        id = obj.optString("id")
        votes = obj.optInt("votes")
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(answer)
        parcel.writeString(id)
        parcel.writeInt(votes)
    }

    companion object CREATOR : Parcelable.Creator<Answer> {
        override fun createFromParcel(parcel: Parcel): Answer {
            return Answer(parcel)
        }

        override fun newArray(size: Int): Array<Answer?> {
            return arrayOfNulls(size)
        }
    }
}
