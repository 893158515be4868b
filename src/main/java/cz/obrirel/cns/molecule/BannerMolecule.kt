/*
 * Models a banner with a link, text, an optional Media and a trim key, built from JSON or a Parcel
 * on top of BaseMolecule. parseProperties fills href, text and media, while parseSettings fills
 * trimKey. getDownloadableMedias hands the media onward with trims attached.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.IDownloadableMediaContainer
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim
import cz.obrirel.cns.util.CnsUtil

import org.json.JSONException
import org.json.JSONObject

class BannerMolecule : BaseMolecule, IDownloadableMediaContainer {

    var href: String? = null
    var media: Media? = null
    var text: String? = null
    var trimKey: String? = null

    /**
     * super(parcel) must run first so the base fields are read before these four, matching the
     * order in writeToParcel.
     */
    constructor(parcel: Parcel) : super(parcel) {
        href = parcel.readString()
        media = parcel.readParcelable(Media::class.java.classLoader)
        text = parcel.readString()
        trimKey = parcel.readString()
    }

    @Throws(JSONException::class)
    constructor(json: JSONObject) : super(json) {
        parse(json)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Yields at most one Media: none when media is null, otherwise media itself, with the given
     * trims added only when it is not a video; a video is returned without them.
     */
    override fun getDownloadableMedias(trims: List<WrapDownloadableTrim>): List<Media> {
        val result: MutableList<Media> = ArrayList()

        var medium = media
        if (medium != null) {
            if (!medium.isVideo) {
                medium.addTrims(trims)
            }
            result.add(medium)
        }

        return result
    }

    @Throws(JSONException::class)
    override fun parseProperties(json: JSONObject) {
        href = CnsUtil.readString(json.optString("href"))
        text = CnsUtil.readString(json.optString("text"))

        val mediaJson = json.optJSONObject("media")
        // media is replaced only when the JSON holds a media object, so a missing key leaves the
        // previous value in place.
        if (mediaJson != null) {
            media = Media(mediaJson)
        }
    }

    override fun parseSettings(json: JSONObject) {
        trimKey = json.optString("trim")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Base data is written first, then href, media, text and trimKey, the order the Parcel
        // constructor reads back.
        super.writeToParcel(dest, flags)
        dest.writeString(href)
        dest.writeParcelable(media, flags)
        dest.writeString(text)
        dest.writeString(trimKey)
    }

    companion object CREATOR : android.os.Parcelable.Creator<cz.obrirel.cns.molecule.BannerMolecule> {
        override fun createFromParcel(parcel: Parcel): BannerMolecule {
            return BannerMolecule(parcel)
        }

        override fun newArray(size: Int): Array<BannerMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
