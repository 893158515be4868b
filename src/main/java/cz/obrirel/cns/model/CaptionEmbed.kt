/*
 * Holds an embed's height, width and url as strings. It is built from an optional JSON object or
 * restored from a Parcel in the order writeToParcel uses.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class CaptionEmbed : Parcelable {
    var height: String? = null
    var width: String? = null
    var url: String? = null


    constructor(parcel: Parcel) {
        height = parcel.readString()
        width = parcel.readString()
        url = parcel.readString()
    }

    /**
     * A null object leaves all three fields null, while a present object with missing keys gives
     * empty strings instead.
     */
    constructor(obj: JSONObject?) {
        obj?.let {
            height = obj.optString("height")
            width = obj.optString("width")
            url = obj.optString("url")
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must match the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(height)
        parcel.writeString(width)
        parcel.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<CaptionEmbed> {
        override fun createFromParcel(parcel: Parcel): CaptionEmbed {
            return CaptionEmbed(parcel)
        }

        override fun newArray(size: Int): Array<CaptionEmbed?> {
            return arrayOfNulls(size)
        }
    }
}
