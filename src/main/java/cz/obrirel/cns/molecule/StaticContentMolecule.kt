/*
 * An editor-placed HTML molecule: parseProperties reads the HTML, and parseSettings decides
 * whether the app shows it. Both fields are parceled after the base fields, in the order the
 * Parcel constructor reads them.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

/**
 * A piece of HTML placed by the editors; shown only when [isForDisplay] (it may be meant for the
 * web alone).
 */
class StaticContentMolecule : BaseMolecule {

    var html: String? = null
    var isForDisplay: Boolean = true

    @Throws(JSONException::class)
    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    override fun parseProperties(obj: JSONObject) {
        // An empty value or the literal "null" leaves html null.
        html = obj.optString("html").takeUnless { it.isEmpty() || it == "null" }
    }

    override fun parseSettings(obj: JSONObject) {
        // "isForDisplay" wins when present; otherwise "mobileApplication" decides, and with
        // neither key the molecule is shown. For example, {"mobileApplication": false} hides it.
        isForDisplay = obj.optBoolean("isForDisplay", obj.optBoolean("mobileApplication", true))
    }

    constructor(parcel: Parcel) : super(parcel) {
        html = parcel.readString()
        isForDisplay = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(html)
        parcel.writeByte(if (isForDisplay) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StaticContentMolecule> {
        override fun createFromParcel(parcel: Parcel): StaticContentMolecule = StaticContentMolecule(parcel)

        override fun newArray(size: Int): Array<StaticContentMolecule?> = arrayOfNulls(size)
    }
}
