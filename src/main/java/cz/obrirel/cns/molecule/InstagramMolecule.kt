/*
 * Holds an embedded Instagram post as its HTML and post URL, filled from JSON or restored from a
 * parcel. Parcel fields follow the base fields in the order html, then postUrl.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.util.CnsUtil


import org.json.JSONException
import org.json.JSONObject

/**
 * Molecule with instagram embedded code
 *
 */
class InstagramMolecule : BaseMolecule {
    var html: String? = null
    var postUrl: String? = null

    constructor(parcel: Parcel) : super(parcel) {
        html = parcel.readString()
        postUrl = parcel.readString()
    }

    @Throws(JSONException::class)
    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    override fun parseProperties(obj: JSONObject) {
        // optString returns an empty string for a missing key, so html is non-null after parsing.
        html = obj.optString("html")
        // The URL goes through CnsUtil instead of being stored raw.
        postUrl = with(CnsUtil) { obj.optString("url").getRealValue() }
    }

    companion object CREATOR : Parcelable.Creator<InstagramMolecule> {
        override fun createFromParcel(parcel: Parcel): InstagramMolecule {
            return InstagramMolecule(parcel)
        }

        override fun newArray(size: Int): Array<InstagramMolecule?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Must match the parcel constructor's read order: html first, then postUrl.
        parcel.writeString(html)
        parcel.writeString(postUrl)
    }
}
