/*
 * Represents a social post block with its id, url and HTML markup, read either from the JSON
 * "properties" object or from a Parcel.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONException
import org.json.JSONObject

class FacebookMolecule : BaseMolecule {
    var postId: String? = null
    var postUrl: String? = null
    var html: String? = null

    constructor(parcel: Parcel) : super(parcel) {
        postId = parcel.readString()
        postUrl = parcel.readString()
        html = parcel.readString()
    }

    @Throws(JSONException::class)
    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    public override fun parseProperties(obj: JSONObject) {
        // Only the url goes through getRealValue; the id and html are stored exactly as optString
        // returns them.
        postId = obj.optString("id")
        postUrl = with(CnsUtil) { obj.optString("url").getRealValue() }
        html = obj.optString("html")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * After the base fields, the order must stay postId, postUrl, html to match the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(postId)
        parcel.writeString(postUrl)
        parcel.writeString(html)
    }

    companion object CREATOR : Parcelable.Creator<FacebookMolecule> {
        override fun createFromParcel(parcel: Parcel): FacebookMolecule {
            return FacebookMolecule(parcel)
        }

        override fun newArray(size: Int): Array<FacebookMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
