/*
 * Holds five boolean flags of a domain. They are read from a JSON object or from a Parcel, and
 * written back to a Parcel as one byte each. The Parcel constructor must read the bytes in the
 * same order that writeToParcel writes them, so adding a flag means changing both in step.
 */
package cz.obrirel.cns.user.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class DomainFlags : Parcelable {
    val alias : Boolean
    val disabled : Boolean
    val login : Boolean
    val mx : Boolean
    val official : Boolean

    constructor (jsonObject: JSONObject){
        // optBoolean gives false for a missing key, so an empty JSON object yields all flags
        // false.
        alias = jsonObject.optBoolean("alias")
        disabled = jsonObject.optBoolean("disabled")
        login = jsonObject.optBoolean("login")
        mx = jsonObject.optBoolean("mx")
        official = jsonObject.optBoolean("official")
    }

    constructor(parcel: Parcel) {
        // Any nonzero byte reads as true, while writeToParcel only ever writes 1 or 0.
        alias = parcel.readByte() != 0.toByte()
        disabled = parcel.readByte() != 0.toByte()
        login = parcel.readByte() != 0.toByte()
        mx = parcel.readByte() != 0.toByte()
        official = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (alias) 1 else 0)
        parcel.writeByte(if (disabled) 1 else 0)
        parcel.writeByte(if (login) 1 else 0)
        parcel.writeByte(if (mx) 1 else 0)
        parcel.writeByte(if (official) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DomainFlags> {
        override fun createFromParcel(parcel: Parcel): DomainFlags {
            return DomainFlags(parcel)
        }

        override fun newArray(size: Int): Array<DomainFlags?> {
            return arrayOfNulls(size)
        }
    }


}
