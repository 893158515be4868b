/*
 * Describes one quiz result band: a title, a description, an optional image and the percentage
 * from which the band applies. It is read from JSON or from a parcel. writeToParcel emits the
 * fields in the exact order the parcel constructor reads them, so changing one means changing the
 * other.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONObject

class QuizEvaluation : Parcelable {

    var title: String? = null
    var description: String? = null
    var percentageFrom: Int = 0
    var evaluationImage: Media? = null

    constructor(obj: JSONObject) {
        title = with(CnsUtil) { obj.optString("title").orNullIfEmpty() }
        description = with(CnsUtil) { obj.optString("description").orNullIfEmpty() }
        // A missing or non-numeric key gives 0.
        percentageFrom = obj.optInt("percentageFrom")
        evaluationImage = obj.optJSONObject("evaluationImage")?.let { Media(it) }
    }

    constructor(parcel: Parcel) {
        title = parcel.readString()
        description = parcel.readString()
        percentageFrom = parcel.readInt()
        evaluationImage = parcel.readParcelable(Media::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(description)
        dest.writeInt(percentageFrom)
        // A null image is written and read back as null.
        dest.writeParcelable(evaluationImage, flags)
    }

    companion object CREATOR : Parcelable.Creator<QuizEvaluation> {
        override fun createFromParcel(parcel: Parcel): QuizEvaluation {
            return QuizEvaluation(parcel)
        }

        override fun newArray(size: Int): Array<QuizEvaluation?> {
            return arrayOfNulls(size)
        }
    }

}
