/*
 * Holds a trim rectangle as four ints plus a type string, filled from a JSON object or restored
 * from a Parcel.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

import org.json.JSONObject

@Keep
class Trim private constructor() : Parcelable {
    var trimH = 0
    var trimW = 0
    var trimX = 0
    var trimY = 0

    var trimType: String? = null

    /**
     * A null object leaves all four ints at 0, and optInt also gives 0 for a missing or
     * non-numeric key, but trimType is set either way.
     */
    constructor(obj: JSONObject?, trimTypeEnum: String) : this() {
        obj?.also {
            trimH = it.optInt("trimH")
            trimW = it.optInt("trimW")
            trimX = it.optInt("trimX")
            trimY = it.optInt("trimY")
        }
        trimType = trimTypeEnum
    }

    /**
     * Must read h, w, x, y, then type, the exact order writeToParcel uses.
     */
    constructor(parcel: Parcel) : this() {
        trimH = parcel.readInt()
        trimW = parcel.readInt()
        trimX = parcel.readInt()
        trimY = parcel.readInt()
        trimType = parcel.readString()
    }

    /**
     * Returns x, y, w, h, an order unlike the parcel's; for example, trimX 10, trimY 20, trimW 300
     * and trimH 200 give [10, 20, 300, 200].
     */
    fun getTrimCoordinates() : IntArray {
        return intArrayOf(trimX, trimY, trimW, trimH)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(trimH)
        parcel.writeInt(trimW)
        parcel.writeInt(trimX)
        parcel.writeInt(trimY)
        parcel.writeString(trimType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Trim> {
        override fun createFromParcel(parcel: Parcel): Trim {
            return Trim(parcel)
        }

        override fun newArray(size: Int): Array<Trim?> {
            return arrayOfNulls(size)
        }
    }
}
