/*
 * Holds a titled list of document links parsed from an "embeddedDocuments" array, and exposes the
 * media attached to those links for download. JSON input runs through parse into parseProperties.
 * The Parcel constructor reads the base fields, then the title, then the typed list, mirroring
 * writeToParcel.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.model.IDownloadableMediaContainer
import cz.obrirel.cns.model.Link
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim
import cz.obrirel.common.tts.IReadableByTTS
import org.json.JSONException
import org.json.JSONObject

class DocumentLinksMolecule : BaseMolecule, IReadableByTTS, IDownloadableMediaContainer {
    lateinit var links: ArrayList<Link>
    var title: String? = null

    constructor(parcel: Parcel) : super(parcel) {
        title = parcel.readString()
        links = ArrayList()
        parcel.readTypedList(links, Link.CREATOR)
    }

    @Throws(JSONException::class)
    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
        // parse skips parseProperties when there is no "properties" object, so an empty list is
        // assigned here to keep later reads of links from failing.
        if (!::links.isInitialized) links = ArrayList()
    }

    @Throws(JSONException::class)
    public override fun parseProperties(obj: JSONObject) {
        // A fresh list on each call, so parsing again replaces the links instead of appending to
        // them.
        links = ArrayList()
        title = obj.optString("linksTitle")
        val embeddedDocuments = obj.optJSONArray("embeddedDocuments")
        // Only JSONObject entries become links. For example, [{...}, "x", null] yields one Link,
        // because JSON null arrives as a non-JSONObject marker and is dropped by the cast.
        if (embeddedDocuments != null) {
           (0 until embeddedDocuments.length()).mapNotNull { embeddedDocuments.get(it) }
               .mapNotNull { it as? JSONObject }.map { Link(it)}.forEach { links.add(it) }
        }
    }



    /**
     * Links without media are skipped. Each remaining Media gets the trims added in place and is
     * itself returned, so the result shares objects with links.
     */
    override fun getDownloadableMedias(trims: List<WrapDownloadableTrim>): List<Media> {
        return links.mapNotNull { it.media?.apply { addTrims(trims) } }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(title)
        parcel.writeTypedList(links)
    }

    companion object CREATOR : Parcelable.Creator<DocumentLinksMolecule> {
        override fun createFromParcel(parcel: Parcel): DocumentLinksMolecule {
            return DocumentLinksMolecule(parcel)
        }

        override fun newArray(size: Int): Array<DocumentLinksMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
