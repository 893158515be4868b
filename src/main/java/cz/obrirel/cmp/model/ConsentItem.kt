/*
 * Holds one named consent flag with an expiration time, built either from a JSON object or from a
 * Parcel. The Parcel constructor must read fields in the same order writeToParcel writes them:
 * name, then state.
 */
package cz.obrirel.cmp.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class ConsentItem : Parcelable {

    companion object CREATOR : Parcelable.Creator<ConsentItem> {

        override fun createFromParcel(parcel: Parcel): ConsentItem {
            return ConsentItem(parcel)
        }

        override fun newArray(size: Int): Array<ConsentItem?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) {
        name = parcel.readString()
        // The flag travels as one byte: writeToParcel writes 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        state = parcel.readByte() != 0.toByte()
    }

    var name: String? = null
    var state: Boolean = false
    var expirationTime: Long = Long.MIN_VALUE

    constructor(json: JSONObject) {
        this.name = json.optString("name")
        this.state = json.optBoolean("state", false)
        // optLong gives 0 when the key is missing, so a JSON-built item never keeps the
        // Long.MIN_VALUE default.
        this.expirationTime = json.optLong("expirationTime")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeByte(if (state) 1 else 0)
    }


}
