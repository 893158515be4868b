/*
 * Carries an embedded item's height, width and url, each read from the JSON "properties" through
 * CnsUtil's getRealValue extension, or restored from a Parcel in the order they are written.
 * isPodcast classifies the embed by looking for either of two fixed prefixes inside url.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONException
import org.json.JSONObject

class EmbedMolecule : BaseMolecule {
    var height: String? = null
    var width: String? = null
    var url: String? = null

    constructor(parcel: Parcel) : super(parcel) {
        height = parcel.readString()
        width = parcel.readString()
        url = parcel.readString()
    }

    @Throws(JSONException::class)
    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    public override fun parseProperties(obj: JSONObject) {
        val util = CnsUtil
        height = with(util) { obj.optString("height").getRealValue() }
        width = with(util) { obj.optString("width").getRealValue() }
        url = with(util) { obj.optString("url").getRealValue() }
    }

    /**
     * False for a null url; otherwise true when url contains either prefix anywhere in the string,
     * not only at its start.
     */
    val isPodcast: Boolean
        get() = if (url!=null) url!!.contains("https://www.videohost.example/embed/") || url!!.contains("https://www.tvportal.example/embed/")
                else false

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Base fields first, then height, width and url, which is the order the Parcel constructor
     * reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(height)
        parcel.writeString(width)
        parcel.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<EmbedMolecule> {
        override fun createFromParcel(parcel: Parcel): EmbedMolecule {
            return EmbedMolecule(parcel)
        }

        override fun newArray(size: Int): Array<EmbedMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
