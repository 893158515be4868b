/*
 * Holds one figure block parsed from JSON: its text, an optional media item built from the "media"
 * object together with that text, and the "trim" setting key. The media item goes to two places.
 * Downloads receive it, and non-video media get the given trims first. The gallery receives it
 * too, but never when it is a video. The Parcel constructor must read fields in the same order
 * that writeToParcel writes them.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.model.IDownloadableMediaContainer
import cz.obrirel.cns.model.IGalleryMediaContainer
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim
import org.json.JSONException
import org.json.JSONObject

class FigureMolecule : BaseMolecule, IDownloadableMediaContainer, IGalleryMediaContainer {

    var text: String? = null
    var media: Media? = null
    var trimKey: String? = null

    @Throws(JSONException::class)
    constructor(obj: JSONObject) : super(obj) {
        // Parsing runs in this constructor body and not inside super(obj), so these fields'
        // initializers have already run and cannot reset the parsed values to null.
        parse(obj)
    }

    /**
     * Parce prijate aproperties
     * @param obj aproperties
     */
    @Throws(JSONException::class)
    override fun parseProperties(obj: JSONObject) {
        // optString returns an empty string, not null, when "text" is absent, and that string is
        // what reaches Media below.
        text = obj.optString("text")

        val mediaObj = obj.optJSONObject("media")
        mediaObj?.let {
            media = Media(it, text)
        }
    }

    /**
     * Parce prijate settings
     * @param obj settings
     */
    override fun parseSettings(obj: JSONObject) {
        trimKey = obj.optString("trim")
    }

    override fun getDownloadableMedias(trims: List<WrapDownloadableTrim>): List<Media> {
        val result: MutableList<Media> = mutableListOf()
        media?.let {
            // Video media are returned without trims; only non-video media get addTrims.
            if (!it.isVideo) {
                it.addTrims(trims)
            }
            result.add(it)
        }
        return result
    }

    override fun getGalleryMedias(): List<Media> {
        return media?.let {
            // A video figure and a figure without media both give an empty gallery list.
            if (it.isVideo) mutableListOf() else listOf(it)
        } ?: mutableListOf()
    }

    /**
     * Vrati true pokud se jedna o video
     * @return true pokud je se jedna o video
     */
    val isVideo: Boolean
        get() = media?.isVideo ?: false

    /* PARCEL/PARCELABLE */

    constructor(parcel: Parcel) : super(parcel) {
        // The reads follow writeToParcel's order: base data, then text, media and trimKey.
        // Reordering either side shifts every later field.
        text = parcel.readString()
        media = parcel.readParcelable(Media::class.java.classLoader)
        trimKey = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(text)
        parcel.writeParcelable(media, flags)
        parcel.writeString(trimKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FigureMolecule> {
        override fun createFromParcel(parcel: Parcel): FigureMolecule {
            return FigureMolecule(parcel)
        }

        override fun newArray(size: Int): Array<FigureMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
