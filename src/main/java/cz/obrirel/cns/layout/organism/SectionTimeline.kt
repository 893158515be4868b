/*
 * Describes one timeline section read from a JSON object's timeline and title entries. It exposes
 * them through the overridden getId, getTitle and getLimit, and round-trips them through parcels.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class SectionTimeline : Organism {

    var sectionId: String? = null
    var sectionLimit: Int = 0
    var sectionTitle: String? = null

    constructor(obj: JSONObject?) : super(obj) {
        // Without a timeline object all three fields keep their defaults: a null id, a limit of 0
        // and a null title.
        obj?.optJSONObject("timeline")?.let { timeline ->
            sectionTitle = obj.optJSONObject("title")?.optString("text")

            // Prefixes the section value, so section "7" gives the id "section_7"; a missing
            // section still yields "section_".
            sectionId = "section_${timeline.optString("section")}"
            sectionLimit = timeline.optInt("limit")
        }
    }

    constructor(parcel: Parcel) : super(parcel) {
        sectionId = parcel.readString()
        sectionLimit = parcel.readInt()
        sectionTitle = parcel.readString()
    }

    override fun getId(): String? {
        return sectionId
    }

    /**
     * Never returns null: a missing title object becomes an empty string.
     */
    override fun getTitle(): String {
        return sectionTitle.orEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)

        parcel.writeString(sectionId)
        parcel.writeInt(sectionLimit)
        parcel.writeString(sectionTitle)
    }

    override fun getLimit(): Int {
        return sectionLimit
    }

    companion object CREATOR : Parcelable.Creator<SectionTimeline> {
        override fun createFromParcel(parcel: Parcel): SectionTimeline {
            return SectionTimeline(parcel)
        }

        override fun newArray(size: Int): Array<SectionTimeline?> {
            return arrayOfNulls(size)
        }
    }
}
