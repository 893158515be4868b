/*
 * Holds a content source read from a JSON object, and lets it travel through a Parcel. The JSON
 * constructor fills each field from its key and passes name and url through CnsUtil.notNullValue.
 * A null object leaves every default in place. The Parcel constructor reads the fields in exactly
 * the order that writeToParcel writes them.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.util.CnsUtil

import org.json.JSONObject

class Source : Parcelable {
    var created: String? = null
    var etag: String? = null
    var id: String? = null
    var importId: String? = null
    var updated: String? = null
    var name: String? = null
    var url: String? = null
    var loginRestrictedContent: Boolean = false

    constructor(json: JSONObject?) {
        json?.let {
            // optString returns an empty string, not null, for a missing key, so these string
            // fields stay null only when json itself is null.
            created = it.optString("_created")
            etag = it.optString("_etag")
            id = it.optString("_id")
            importId = it.optString("_importId")
            updated = it.optString("_updated")
            with(CnsUtil) {
                name = it.optString("name").notNullValue()
                url = it.optString("url").notNullValue()
            }
            loginRestrictedContent = it.optBoolean("loginRestrictedContent")
        }
    }

    companion object CREATOR : Parcelable.Creator<Source> {
        override fun createFromParcel(parcel: Parcel): Source = Source(parcel)

        override fun newArray(size: Int): Array<Source?> = arrayOfNulls(size)
    }

    constructor(parcel: Parcel) {
        created = parcel.readString()
        etag = parcel.readString()
        id = parcel.readString()
        importId = parcel.readString()
        updated = parcel.readString()
        name = parcel.readString()
        url = parcel.readString()
        loginRestrictedContent = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(created)
        parcel.writeString(etag)
        parcel.writeString(id)
        parcel.writeString(importId)
        parcel.writeString(updated)
        parcel.writeString(name)
        parcel.writeString(url)
        // The Boolean is written as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        parcel.writeByte(if (loginRestrictedContent) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
