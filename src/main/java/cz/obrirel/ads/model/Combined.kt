/*
 * Builds an ad model from a JSON object. The superclass constructor gets the JSON and the confirm
 * URL first, and then nine optional string fields are read from keys of the same name. toString
 * prints the inherited fields and this class's own fields together.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Model reprezentující doplňková data předaná v JSONu.
 */
@Serializable
class Combined : NativeSklikModel {
    /**
     * Each of these fields stays null when the constructor gets a null JSON object; otherwise it
     * holds whatever JsonUtil.optString returns for the key of the same name.
     */
    var adUrl: String? = null
    var visibleUrl: String? = null
    var adImageUrl: String? = null
    var longHeadline: String? = null
    var shortHeadline: String? = null
    var companyName: String? = null
    var description: String? = null
    var adLogoUrl: String? = null
    var adSquareLogoUrl: String? = null

    constructor(jsonUnit: JsonObject?, confirmUrlIn: String?) : super(jsonUnit, confirmUrlIn) {
        // With null JSON, the superclass still gets both arguments, but none of the fields below
        // are read.
        if (jsonUnit != null) {
            adUrl = JsonUtil.optString(jsonUnit, "adUrl")
            visibleUrl = JsonUtil.optString(jsonUnit, "visibleUrl")
            adImageUrl = JsonUtil.optString(jsonUnit, "adImageUrl")
            longHeadline = JsonUtil.optString(jsonUnit, "longHeadline")
            shortHeadline = JsonUtil.optString(jsonUnit, "shortHeadline")
            companyName = JsonUtil.optString(jsonUnit, "companyName")
            description = JsonUtil.optString(jsonUnit, "description")
            adLogoUrl = JsonUtil.optString(jsonUnit, "adLogoUrl")
            adSquareLogoUrl = JsonUtil.optString(jsonUnit, "adSquareLogoUrl")
        }
    }

    override fun toString(): String {
        // A null value prints as the text null, inside quotes for the string fields; type and
        // eventTrackers are printed without quotes.
        return "Combined{" +
                "type=" + type +
                ", targetingType='" + targetingType + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", eventTrackers=" + eventTrackers +
                ", confirmImpUrl='" + confirmImpUrl + '\'' +
                ", adUrl='" + adUrl + '\'' +
                ", visibleUrl='" + visibleUrl + '\'' +
                ", adImageUrl='" + adImageUrl + '\'' +
                ", longHeadline='" + longHeadline + '\'' +
                ", shortHeadline='" + shortHeadline + '\'' +
                ", companyName='" + companyName + '\'' +
                ", description='" + description + '\'' +
                ", adLogoUrl='" + adLogoUrl + '\'' +
                ", adSquareLogoUrl='" + adSquareLogoUrl + '\'' +
                '}'
    }
}
