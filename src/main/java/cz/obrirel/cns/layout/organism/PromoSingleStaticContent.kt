/*
 * Holds a promo block with one button and a background image link, parsed from the JSON text in
 * the inherited properties' cssMediaQuery and moved through Android parcels. Parsing happens after
 * the parent constructor, and the parcel read and write handle the four fields in the same order
 * after the parent's own data.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory

import org.json.JSONObject

open class PromoSingleStaticContent : StaticContent {

    var buttonTitle: String? = null
    var buttonContent: String? = null
    var buttonUrl: String? = null
    var backgroundUrl: String? = null

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) :
        super(obj, factory) {
        // With no cssMediaQuery all four fields stay null; with one, missing keys become empty
        // strings, and text that is not a JSON object throws JSONException.
        properties?.cssMediaQuery?.let {
            val json = JSONObject(it)
            buttonTitle = json.optString("buttonTitle")
            buttonContent = json.optString("buttonContent")
            buttonUrl = json.optString("buttonUrl")
            backgroundUrl = json.optString("backgroundUrl")
        }
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Order must match writeToParcel: title, content, url, then background.
        buttonTitle = parcel.readString()
        buttonContent = parcel.readString()
        buttonUrl = parcel.readString()
        backgroundUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)

        parcel.writeString(buttonTitle)
        parcel.writeString(buttonContent)
        parcel.writeString(buttonUrl)
        parcel.writeString(backgroundUrl)
    }

    companion object CREATOR : Parcelable.Creator<PromoSingleStaticContent> {
        override fun createFromParcel(parcel: Parcel): PromoSingleStaticContent {
            return PromoSingleStaticContent(parcel)
        }

        override fun newArray(size: Int): Array<PromoSingleStaticContent?> {
            return arrayOfNulls(size)
        }
    }
}
