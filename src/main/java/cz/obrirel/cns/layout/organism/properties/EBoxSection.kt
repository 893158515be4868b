/*
 * Holds a title and link pair read from the JSON keys itemTitle and itemLink or from a Parcel. It
 * also derives a numeric id from the last digits in the link.
 */
package cz.obrirel.cns.layout.organism.properties

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class EBoxSection : Parcelable {

    var title: String? = null

    var link: String? = null

    constructor(parcel: Parcel) {
        title = parcel.readString()
        link = parcel.readString()
    }

    constructor(obj: JSONObject?) {
        if (obj != null) {
            // optString gives an empty string for missing keys, so sections built from JSON have
            // non-null fields. Only a null obj leaves them null.
            title = obj.optString("itemTitle")
            link = obj.optString("itemLink")
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Takes the last run of digits in the link. For example, "/a/12/b/345" gives 345. No digits,
     * or a run too large for Int, gives null.
     */
    val linkUid: Int?
        get() {
            return link?.let { url ->
                Regex("\\d+").findAll(url).lastOrNull()?.value?.toIntOrNull()
            }
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in the Parcel constructor.
        parcel.writeString(title)
        parcel.writeString(link)
    }

    companion object CREATOR : Parcelable.Creator<EBoxSection> {
        override fun createFromParcel(parcel: Parcel): EBoxSection {
            return EBoxSection(parcel)
        }

        override fun newArray(size: Int): Array<EBoxSection?> {
            return arrayOfNulls(size)
        }
    }
}
