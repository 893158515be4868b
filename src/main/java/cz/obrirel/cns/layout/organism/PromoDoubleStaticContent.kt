/*
 * Holds a promo block with two buttons and a background, read from a JSON string carried in the
 * inherited properties' cssMediaQuery value and carried across Android parcels. The JSON
 * constructor fills the seven string fields only after the parent constructor has built
 * properties. The parcel constructor and writeToParcel move the same fields in one fixed order
 * after the parent's data, so the two must stay in step.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory

import org.json.JSONObject

class PromoDoubleStaticContent : StaticContent {

    /**
     * Each of these fields stays null when there is no cssMediaQuery string; once that string is
     * parsed, a missing key gives an empty string from optString, not null.
     */
    var leftButtonTitle: String? = null
    var leftButtonContent: String? = null
    var leftButtonUrl: String? = null

    var rightButtonTitle: String? = null
    var rightButtonContent: String? = null
    var rightButtonUrl: String? = null

    var backgroundUrl: String? = null

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) :
        super(obj, factory) {
        properties?.cssMediaQuery?.let {
            // Throws JSONException if the string is not a JSON object, which aborts construction.
            val json = JSONObject(it)
            leftButtonTitle = json.optString("leftButtonTitle")
            leftButtonContent = json.optString("leftButtonContent")
            leftButtonUrl = json.optString("leftButtonUrl")

            rightButtonTitle = json.optString("rightButtonTitle")
            rightButtonContent = json.optString("rightButtonContent")
            rightButtonUrl = json.optString("rightButtonUrl")

            backgroundUrl = json.optString("backgroundUrl")
        }
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Reads in the exact order writeToParcel writes: the left three, the right three, then
        // background; reordering either side shifts every value.
        leftButtonTitle = parcel.readString()
        leftButtonContent = parcel.readString()
        leftButtonUrl = parcel.readString()

        rightButtonTitle = parcel.readString()
        rightButtonContent = parcel.readString()
        rightButtonUrl = parcel.readString()

        backgroundUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(leftButtonTitle)
        parcel.writeString(leftButtonContent)
        parcel.writeString(leftButtonUrl)

        parcel.writeString(rightButtonTitle)
        parcel.writeString(rightButtonContent)
        parcel.writeString(rightButtonUrl)

        parcel.writeString(backgroundUrl)
    }

    companion object CREATOR : Parcelable.Creator<PromoDoubleStaticContent> {
        override fun createFromParcel(parcel: Parcel): PromoDoubleStaticContent {
            return PromoDoubleStaticContent(parcel)
        }

        override fun newArray(size: Int): Array<PromoDoubleStaticContent?> {
            return arrayOfNulls(size)
        }
    }
}
