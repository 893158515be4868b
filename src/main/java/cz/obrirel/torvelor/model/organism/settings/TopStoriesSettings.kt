/*
 * Top stories settings that add one optional timeline name to the base Settings, taken from JSON
 * or from a Parcel.
 */
package cz.obrirel.torvelor.model.organism.settings

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.layout.organism.settings.Settings
import org.json.JSONObject

class TopStoriesSettings : Settings {

    var timeline: String? = null

    constructor(parcel: Parcel) : super(parcel) {
        timeline = parcel.readString()
    }

    constructor(obj: JSONObject?) : super(obj) {
        obj?.also {
            // optString returns an empty string for a missing key, so both a missing and an empty
            // timeline become null; for example, {"timeline":""} and {} both give null.
            timeline = it.optString("timeline").let { tmpStr ->
                if (tmpStr.isEmpty())
                    null
                else
                    tmpStr
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // writeString accepts null and readString returns it, so a null timeline survives the
        // parcel round trip.
        parcel.writeString(timeline)
    }

    companion object CREATOR : Parcelable.Creator<TopStoriesSettings> {
        override fun createFromParcel(parcel: Parcel): TopStoriesSettings {
            return TopStoriesSettings(parcel)
        }

        override fun newArray(size: Int): Array<TopStoriesSettings?> {
            return arrayOfNulls(size)
        }
    }
}
