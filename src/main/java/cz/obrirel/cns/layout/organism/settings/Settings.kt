/*
 * Holds a source zone name, an optional title and an item limit, filled from a JSON object or a
 * Parcel. writeToParcel writes the three fields in the order the Parcel constructor reads them, so
 * both must change together.
 */
package cz.obrirel.cns.layout.organism.settings

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

open class Settings : Parcelable {

    var dopSourceZoneName: String? = null
    var title: String? = null
    var limit = 4


    constructor(obj: JSONObject?) {

        obj?.let { jso ->
            dopSourceZoneName = jso.optString("dopSourceZoneName")
            // A missing or empty title becomes null, while dopSourceZoneName keeps the empty
            // string that optString returns for a missing key.
            title = jso.optString("title").takeIf { it.isNotEmpty() }
            // A missing "limit" key keeps the default 4.
            limit = jso.optInt("limit",limit)
        }

    }

    constructor(parcel: Parcel) {

        dopSourceZoneName = parcel.readString()
        title = parcel.readString()
        limit = parcel.readInt()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(dopSourceZoneName)
        parcel.writeString(title)
        parcel.writeInt(limit)
    }

    /**
     * Named CREATOR so Android finds the static creator field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<Settings> {

        override fun createFromParcel(parcel: Parcel) = Settings(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Settings?>(size)
    }
}
