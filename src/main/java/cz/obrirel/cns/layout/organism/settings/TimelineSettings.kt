/*
 * Adds a flag for loading the next articles, read after the base fields from both JSON and Parcel.
 */
package cz.obrirel.cns.layout.organism.settings

import android.os.Parcel

import org.json.JSONObject

open class TimelineSettings : Settings {

    var showLoadNextArticles = false

    constructor(parcel: Parcel) : super(parcel) {

        // Must follow super's three reads to match writeToParcel's order; any nonzero byte means
        // true.
        showLoadNextArticles = parcel.readByte() != 0.toByte()
    }

    constructor(obj: JSONObject?) : super(obj) {

        obj?.let { jso ->

            showLoadNextArticles = jso.optBoolean("showLoadNextArticles")
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        super.writeToParcel(parcel, flags)
        parcel.writeByte(if (showLoadNextArticles) 1 else 0)
    }

}
