/*
 * A Timeline subtype for live articles that adds no fields. Both constructors pass straight to
 * Timeline, and CREATOR rebuilds an OnlineTimeline, so a restored object keeps this type.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * The timeline of a live article: its posts, with the paging data in [documentsMeta].
 */
class OnlineTimeline : Timeline {

    constructor(json: JSONObject?) : super(json)

    constructor(parcel: Parcel) : super(parcel)

    companion object CREATOR : Parcelable.Creator<OnlineTimeline> {
        override fun createFromParcel(parcel: Parcel): OnlineTimeline = OnlineTimeline(parcel)

        override fun newArray(size: Int): Array<OnlineTimeline?> = arrayOfNulls(size)
    }
}
