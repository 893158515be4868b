/*
 * Holds one advert's links, image address, headlines, company name, description, tag and a gamble
 * flag, read from a JSON object whose keys match the property names. The constructor hands the
 * object to NativeBaseModel first, then reads each property from it through JsonUtil. toString
 * prints these values along with type, targetingType and clickUrl, which are not declared here.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
class Advert:NativeBaseModel {
    @SerialName("adUrl") var adUrl:String? = null
    @SerialName("visibleUrl") var visibleUrl:String? = null
    @SerialName("adImageUrl") var adImageUrl:String? = null
    @SerialName("longHeadline") var longHeadline:String? = null
    @SerialName("shortHeadline") var shortHeadline:String? = null
    @SerialName("companyName") var companyName:String? =null
    @SerialName("description") var description:String? = null
    /**
     * The only non-nullable property, so it falls back to false instead of null.
     */
    @SerialName("gamble") var gamble:Boolean = false
    @SerialName("adTag") var adTag:String? = null
    @SerialName("externalImpress") var externalImpress:String? = null

    /**
     * super(jsonObject) runs before this body. With a null object every property here keeps its
     * default of null or false.
     */
    constructor(jsonObject:JsonObject?):super(jsonObject) {
        jsonObject?.let{
            adUrl = JsonUtil.optString(it,"adUrl")
            visibleUrl = JsonUtil.optString(it,"visibleUrl")
            adImageUrl = JsonUtil.optString(it,"adImageUrl")
            longHeadline = JsonUtil.optString(it,"longHeadline")
            shortHeadline = JsonUtil.optString(it,"shortHeadline")
            companyName = JsonUtil.optString(it,"companyName")
            description = JsonUtil.optString(it,"description")
            gamble = JsonUtil.optBoolean(it,"gamble")
            adTag = JsonUtil.optString(it,"adTag")
            externalImpress = JsonUtil.optString(it,"externalImpress")
        }
    }

    /**
     * String values are wrapped in single quotes, so a null property prints as 'null', while type
     * and gamble print unquoted.
     */
    override fun toString(): String {
        return "Advert{" +
                "type=" + type +
                ", targetingType='" + targetingType + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", adUrl='" + adUrl + '\'' +
                ", visibleUrl='" + visibleUrl + '\'' +
                ", adImageUrl='" + adImageUrl + '\'' +
                ", longHeadline='" + longHeadline + '\'' +
                ", shortHeadline='" + shortHeadline + '\'' +
                ", companyName='" + companyName + '\'' +
                ", description='" + description + '\'' +
                ", gamble=" + gamble +
                ", adTag='" + adTag + '\'' +
                ", externalImpress='" + externalImpress + '\'' +
                '}'
    }
}
