/*
 * One list entry read from JSON, with its HTML text rendered on demand and parcelled as text, then
 * depth.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import android.text.Html

import org.json.JSONObject

/**
 * One item of a list molecule: its text (HTML) and its nesting depth (0 = top level).
 */
class ListItem : Parcelable {
    var text: String? = null
    var depth: Int = 0

    constructor(obj: JSONObject?) {
        // Empty or missing text, or a null object, gives null; rawText is then null while
        // styledText is empty.
        text = obj?.optString("text")?.takeUnless { it.isEmpty() }
        // 0 when the key is absent or the object is null.
        depth = obj?.optInt("depth") ?: 0
    }

    /**
     * Same order as writeToParcel.
     */
    constructor(parcel: Parcel) {
        text = parcel.readString()
        depth = parcel.readInt()
    }

    /**
     * The text with its HTML formatting applied.
     */
    val styledText: CharSequence
        get() = Html.fromHtml(text.orEmpty(), Html.FROM_HTML_MODE_LEGACY).trim()

    /**
     * The plain text, as read aloud.
     */
    val rawText: String?
        get() = text?.let { styledText.toString() }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeInt(depth)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ListItem> {
        override fun createFromParcel(parcel: Parcel): ListItem = ListItem(parcel)

        override fun newArray(size: Int): Array<ListItem?> = arrayOfNulls(size)
    }
}
