/*
 * Holds a list of text items with an ordered or unordered style, parsed from JSON items and
 * settings. Speech output reads each item's raw text in order.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.IntDef

import cz.obrirel.cns.model.ListItem
import cz.obrirel.common.tts.IReadableByTTS

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject


class ListMolecule : BaseMolecule, IReadableByTTS {
    @OrderStyleType var orderStyle: Int = 0

    var items: MutableList<ListItem> = mutableListOf()

    constructor(parcel: Parcel) : super(parcel) {
        orderStyle = parcel.readInt()
        parcel.readList(items, ListItem::class.java.classLoader)
    }

    @Throws(JSONException::class)
    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    @Throws(JSONException::class)
    override fun parseProperties(obj: JSONObject) {
        items = mutableListOf()
        // A missing items array yields an empty list; any earlier items are always replaced, never
        // appended to.
        val jsonItems = obj.optJSONArray("items") ?: JSONArray()
        for (i in 0 until jsonItems.length()) {
            items.add(ListItem(jsonItems.optJSONObject(i)))
        }
    }

    override fun parseSettings(obj: JSONObject) {
        val styleString = obj.optString("style")
        // An absent or unrecognised style returns early and leaves orderStyle unchanged, which
        // starts at 0, TYPE_UNORDERED.
        when (styleString) {
            "ORDERED" -> orderStyle = TYPE_ORDERED
            "UNORDERED" -> orderStyle = TYPE_UNORDERED
            else -> return
        }
    }

    //IReadableByTTS
    override fun getTextForTts(): CharSequence {
        // A null rawText becomes an empty line, so the line count always equals the item count.
        return items.joinToString(separator = "\n", transform = { it.rawText.orEmpty() })
    }

    override val TTSParts: List<String>
        get() {
            // One part per item in item order, so a part index is also an item index.
            return items.map { it.rawText.orEmpty() }
        }

    companion object CREATOR : Parcelable.Creator<ListMolecule> {
        const val TYPE_UNORDERED = 0
        const val TYPE_ORDERED = 1

        override fun createFromParcel(parcel: Parcel): ListMolecule {
            return ListMolecule(parcel)
        }

        override fun newArray(size: Int): Array<ListMolecule?> {
            return arrayOfNulls(size)
        }

        /**
         * Source retention means the annotation only guides compile-time checks and is absent at
         * runtime.
         */
        @IntDef(TYPE_UNORDERED, TYPE_ORDERED)
        @Retention(AnnotationRetention.SOURCE)
        annotation class OrderStyleType
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Written after the base fields in the same order the parcel constructor reads them.
        parcel.writeInt(orderStyle)
        parcel.writeList(items)
    }

}
