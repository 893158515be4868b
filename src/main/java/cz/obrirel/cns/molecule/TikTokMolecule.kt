/*
 * Holds an embedded TikTok post's html, signature and url, built either from JSON or from a
 * parcel. The JSON constructor hands the object to the inherited parse, and parseProperties fills
 * the three fields. The parcel constructor reads them back after the base class's data, in the
 * same order writeToParcel writes them.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONObject

class TikTokMolecule : BaseMolecule {
    var html: String? = null
    var signature: String? = null
    var url: String? = null
    
    override fun describeContents(): Int {
        return 0
    }

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    override fun parseProperties(obj: JSONObject) {
        // optString gives an empty string, not null, when the key is missing.
        signature = obj.optString("signature")
        html = obj.optString("html")
        // reads the string and passes it through CnsUtil
        url = with(CnsUtil) { obj.optString("url").getRealValue() }
    }

    /** ****************
     * PARCELIZATION IMPLEMENTATION
     */

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // The order html, url, signature must match the reads in the parcel constructor; changing
        // only one side shifts every field.
        parcel.writeString(html)
        parcel.writeString(url)
        parcel.writeString(signature)
    }

    constructor(parcel: Parcel) : super(parcel) {
        html = parcel.readString()
        url = parcel.readString()
        signature = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<TikTokMolecule?> {
        override fun createFromParcel(parcel: Parcel): TikTokMolecule {
            return TikTokMolecule(parcel)
        }

        override fun newArray(size: Int): Array<TikTokMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
