/*
 * Keeps a video's sdn string and its duration, read from JSON or from a Parcel.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

import org.json.JSONObject

@Keep
class Video private constructor() : Parcelable {
    var sdn: String? = null
    var duration = 0

    /**
     * duration comes from the nested videoInfo object; when obj or videoInfo is absent, it stays
     * 0.
     */
    constructor(obj: JSONObject?) : this() {
        obj?.also {
            sdn = it.optString("sdn")
            it.optJSONObject("videoInfo")?.let {
                duration = it.optInt("duration")
            }
        }
    }

    /**
     * Parcel order is duration, then sdn, matching writeToParcel; changing the order on only one
     * side would misread the data.
     */
    constructor(parcel: Parcel) : this() {
        duration = parcel.readInt()
        sdn = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(duration)
        parcel.writeString(sdn)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            return Video(parcel)
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }
}
