/*
 * Reads the two paging counts from the "_meta" object and carries them through a Parcel.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * Paging data of a timeline's documents ("documents._meta"): how many items lie before and after
 * the loaded page.
 */
class DocumentMeta : Parcelable {
    /**
     * Both counts are 0 when the key is absent.
     */
    var nextItemsNotShownCount: Int = 0
    var prevItemsNotShownCount: Int = 0

    constructor(obj: JSONObject) {
        nextItemsNotShownCount = obj.optInt("nextItemsNotShownCount")
        prevItemsNotShownCount = obj.optInt("prevItemsNotShownCount")
    }

    /**
     * Same order as writeToParcel: next count, then previous.
     */
    constructor(parcel: Parcel) {
        nextItemsNotShownCount = parcel.readInt()
        prevItemsNotShownCount = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(nextItemsNotShownCount)
        parcel.writeInt(prevItemsNotShownCount)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DocumentMeta> {
        override fun createFromParcel(parcel: Parcel): DocumentMeta = DocumentMeta(parcel)

        override fun newArray(size: Int): Array<DocumentMeta?> = arrayOfNulls(size)
    }
}
