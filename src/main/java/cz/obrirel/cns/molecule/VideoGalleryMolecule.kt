/*
 * Models a video gallery: a title, media items each paired with caption text, and a flag forcing
 * expanded mode, parsed from a nested "videoGallery" object and from settings. It counts as
 * login-restricted when any contained medium is. The medias, title and flag go into a parcel in
 * the same order the parcel constructor reads them back.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.model.ILoginRestrictedModel
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.VideoGalleryItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * [BaseMolecule] implementation for the 'videoGallery' type of content.
 */
class VideoGalleryMolecule : BaseMolecule, ILoginRestrictedModel {
    var title: String? = null
    var medias : MutableList<VideoGalleryItem> =  ArrayList()
    var forceExpanded: Boolean = false

    override fun isLoginRestricted(): Boolean {
        // True if at least one item's medium is restricted; an empty gallery returns false.
        return medias.any { it.medium.isLoginRestricted() }
    }

    override fun parseProperties(obj: JSONObject) {
        val videoGalleryJSON = obj.optJSONObject("videoGallery")
        // Without a "videoGallery" object the title stays null, and the empty fallback array below
        // leaves medias empty.
        title = videoGalleryJSON?.optString("title")

        val mediasJSON = videoGalleryJSON?.optJSONArray("mediaList") ?: JSONArray()
        for (i in 0 until mediasJSON.length()) {
            // Entries that are not objects, or that have no "media" object, are skipped; "text"
            // falls back to an empty string.
            mediasJSON.optJSONObject(i)?.run {
                optJSONObject("media")?.let {
                    medias.add(VideoGalleryItem(Media(it), optString("text")))
                }
            }
        }
    }

    override fun parseSettings(obj: JSONObject) {
        // Base settings are parsed first; a missing "forceExpandedMode" key yields false.
        super.parseSettings(obj)
        forceExpanded = obj.optBoolean("forceExpandedMode")
    }

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }


    /**
     * PARCELIZATION
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeTypedList(medias)
        parcel.writeString(title)
        // Stored as one byte, 1 for true; reading treats any nonzero byte as true.
        parcel.writeByte(if (forceExpanded) 1.toByte() else 0.toByte())
    }

    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : super(parcel) {
        // Replaces the initial list with one filled through VideoGalleryItem.CREATOR, matching
        // writeTypedList above.
        medias = ArrayList<VideoGalleryItem>().apply {
            parcel.readTypedList(this, VideoGalleryItem.CREATOR)
        }
        title = parcel.readString()
        forceExpanded = parcel.readByte() != 0.toByte()
    }

    companion object CREATOR : Parcelable.Creator<VideoGalleryMolecule?> {
        override fun createFromParcel(parcel: Parcel): VideoGalleryMolecule {
            return VideoGalleryMolecule(parcel)
        }

        override fun newArray(size: Int): Array<VideoGalleryMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
