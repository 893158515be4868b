/*
 * Holds a carousel item's optional media and text strings, built from a JSON object or a Parcel
 * and written back to a Parcel for passing between Android components.
 */
package cz.obrirel.torvelor.model.organism.settings.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class CarouselSettingsMedia : Parcelable {

    var media: String? = null
    var text: String? = null

    constructor(parcel: Parcel) {
        media = parcel.readString()
        text = parcel.readString()
    }

    constructor(obj: JSONObject?) {
        obj?.let {
            // optString gives an empty string for a missing key, so missing and empty values both
            // end up null.
            media = it.optString("media").run { if (isEmpty()) null else this }
            text = it.optString("text").run { if (isEmpty()) null else this }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must write media then text, the order the Parcel constructor reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(media)
        parcel.writeString(text)
    }

    companion object CREATOR : Parcelable.Creator<CarouselSettingsMedia> {
        override fun createFromParcel(parcel: Parcel): CarouselSettingsMedia {
            return CarouselSettingsMedia(parcel)
        }

        override fun newArray(size: Int): Array<CarouselSettingsMedia?> {
            return arrayOfNulls(size)
        }
    }
}
