/*
 * Wraps a JSON array of consent objects as a list of ConsentItem and keeps the array's text in
 * raw. The JSON constructor parses the items. The Parcel constructor and writeToParcel move raw
 * and then the typed list, and both must keep that order.
 */
package cz.obrirel.cmp.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONArray

class ConsentItemList : Parcelable {

    companion object CREATOR : Parcelable.Creator<ConsentItemList> {

        override fun createFromParcel(parcel: Parcel): ConsentItemList {
            return ConsentItemList(parcel)
        }

        override fun newArray(size: Int): Array<ConsentItemList?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) {
        raw = parcel.readString()
        // Each element is rebuilt through ConsentItem.CREATOR, and the !! throws if the parcel
        // yields a null list.
        items = parcel.createTypedArrayList(ConsentItem.CREATOR)!!
    }

    var raw: String? = null

    var items: MutableList<ConsentItem> = mutableListOf()

    constructor(consents: JSONArray?) {
        // A null array leaves items empty and raw null.
        consents?.let { array ->
            (0 until array.length())
                    .mapNotNull { consents.optJSONObject(it) }
                    .forEach { items.add(ConsentItem(it)) }
            raw = array.toString()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(raw)
        parcel.writeTypedList(items)
    }
}
