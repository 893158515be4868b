/*
 * Extends TimelineSettings with an appearance that is read from the JSON key "appearance" or from
 * a Parcel. The parcel stores the enum's ordinal after the superclass fields and reads it back at
 * the same place, so reordering AppearanceType's constants changes what existing parcels decode
 * to.
 */
package cz.obrirel.torvelor.model.organism.settings

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.settings.TimelineSettings

import org.json.JSONObject

/**
 * Settings of a home page timeline; [appearance] picks how its articles are shown (news block,
 * comments, or the plain timeline).
 */
class TorvelorTimelineSettings : TimelineSettings {

    enum class AppearanceType(val key: String) {
        DEFAULT("default"),
        NEWS("news"),
        COMMENT("comment");

        companion object {
            /** An unknown or missing key gives DEFAULT. */
            fun get(key: String?): AppearanceType = values().firstOrNull { it.key.equals(key, ignoreCase = true) } ?: DEFAULT
        }
    }

    var appearance: AppearanceType = AppearanceType.DEFAULT

    constructor(parcel: Parcel) : super(parcel) {
        appearance = AppearanceType.values()[parcel.readInt()]
    }

    constructor(obj: JSONObject?) : super(obj) {
        // A null object skips optString, and a missing key gives an empty string; both end as
        // DEFAULT.
        appearance = AppearanceType.get(obj?.optString("appearance"))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(appearance.ordinal)
    }

    /**
     * Naming the companion CREATOR gives Java the static CREATOR field that Android unparcels
     * through.
     */
    companion object CREATOR : Parcelable.Creator<TorvelorTimelineSettings> {
        override fun createFromParcel(parcel: Parcel) = TorvelorTimelineSettings(parcel)

        override fun newArray(size: Int) = arrayOfNulls<TorvelorTimelineSettings?>(size)
    }
}
