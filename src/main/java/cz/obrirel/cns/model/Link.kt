/*
 * Reads a linked document from its JSON, turning empty strings into null. It carries the same
 * fields through a Parcel in a fixed order.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * A document linked from an article (DocumentLinksMolecule): its title, url, date and image.
 */
class Link : Parcelable {
    var uid: Int = 0
    var title: String? = null
    var url: String? = null
    var dateOfPublication: String? = null
    var media: Media? = null
    var sections: MutableList<Section> = ArrayList()

    constructor(obj: JSONObject) {
        uid = obj.optInt("uid")
        // optString gives "" for a missing key, which becomes null.
        title = obj.optString("title").takeUnless { it.isEmpty() }
        url = obj.optString("url").takeUnless { it.isEmpty() }
        dateOfPublication = obj.optString("dateOfPublication").takeUnless { it.isEmpty() }
        // The image comes from the "caption" key.
        media = obj.optJSONObject("caption")?.let { Media(it) }
        // Entries that are not objects are skipped; the rest become Sections in order.
        obj.optJSONArray("sections")?.let { arr -> (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }.forEach { sections.add(Section(it)) } }
    }

    /**
     * Order must match writeToParcel; readList appends into the empty sections list.
     */
    constructor(parcel: Parcel) {
        uid = parcel.readInt()
        title = parcel.readString()
        url = parcel.readString()
        dateOfPublication = parcel.readString()
        media = parcel.readParcelable(Media::class.java.classLoader)
        parcel.readList(sections, Section::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(uid)
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeString(dateOfPublication)
        parcel.writeParcelable(media, flags)
        parcel.writeList(sections)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Link> {
        override fun createFromParcel(parcel: Parcel): Link = Link(parcel)

        override fun newArray(size: Int): Array<Link?> = arrayOfNulls(size)
    }
}
