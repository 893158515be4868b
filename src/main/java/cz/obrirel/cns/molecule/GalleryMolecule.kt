/*
 * Holds a gallery block read from the JSON "gallery" object: a title and a list of media, each
 * built from an entry's "media" object and "text". Download and gallery consumers receive the same
 * list, videos included, and the download path attaches trims to every item first. Parcel reading
 * and writing keep the order: base data, title, media list.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.model.IDownloadableMediaContainer
import cz.obrirel.cns.model.IGalleryMediaContainer
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GalleryMolecule : BaseMolecule, IDownloadableMediaContainer, IGalleryMediaContainer {

    var title: String? = null
    var mediaList: MutableList<Media> = mutableListOf()

    @Throws(JSONException::class)
    constructor(obj: JSONObject) : super(obj) {
        // Called after the field initializers have run, so parsed items are added to the
        // already-created mediaList.
        parse(obj)
    }

    /**
     * Parce prijate aproperties
     * @param obj aproperties
     */
    @Throws(JSONException::class)
    override fun parseProperties(obj: JSONObject) {
        val galleryObj = obj.optJSONObject("gallery")
        galleryObj?.let { gallery ->
            this.title = gallery.optString("title")

            // A missing "mediaList" becomes an empty array, which leaves mediaList empty while the
            // title is still set.
            val mediaListObj = gallery.optJSONArray("mediaList") ?: JSONArray()
            // polozky, ktere nejsou json objekty, se preskoci
            (0 until mediaListObj.length()).mapNotNull { mediaListObj.optJSONObject(it) }.forEach {
                mediaList.add(Media(it.optJSONObject("media"), it.optString("text")))
            }
        }
    }

    override fun getDownloadableMedias(trims: List<WrapDownloadableTrim>): List<Media> {
        mediaList.forEach { it.addTrims(trims) }
        // This returns the field itself, not a copy, so callers share the molecule's list. Each
        // call runs addTrims again on every item.
        return mediaList
    }

    override fun getGalleryMedias(): List<Media> {
        return mediaList
    }

    /* PARCEL/PARCELABLE */

    constructor(parcel: Parcel) : super(parcel) {
        this.title = parcel.readString()
        // mediaList is never null, so writeTypedList always writes a list, and the non-null
        // assertion holds for parcels written by this class.
        this.mediaList = parcel.createTypedArrayList(Media.CREATOR)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(this.title)
        parcel.writeTypedList(this.mediaList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GalleryMolecule> {
        override fun createFromParcel(parcel: Parcel): GalleryMolecule {
            return GalleryMolecule(parcel)
        }

        override fun newArray(size: Int): Array<GalleryMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
