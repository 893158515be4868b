/*
 * Holds the text fields of one ad entry as nullable strings, filled from a JSON object by the
 * constructor and printed by toString. The constructor first hands the object to BaseModel, then
 * reads each field through JsonUtil.optString.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
class DrtgItem : BaseModel {
    /**
     * Each field keeps the value read in the constructor, and stays null when no JSON object is
     * given.
     */
    var adType: String? = null
    var title: String? = null
    var manufacturer: String? = null
    var price: String? = null
    var lastPrice: String? = null
    var discount: String? = null
    var additionalInfo: String? = null
    var clickUrl: String? = null
    var imageUrl: String? = null

    /**
     * On a null jsonObject, the superclass still receives it and the let block is skipped.
     */
    constructor(jsonObject: JsonObject?) : super(jsonObject) {
        jsonObject?.let {
            adType = JsonUtil.optString(it, "adType")
            title = JsonUtil.optString(it, "title")
            manufacturer = JsonUtil.optString(it, "manufactured")
            price = JsonUtil.optString(it, "price")
            lastPrice = JsonUtil.optString(it, "lastPrice")
            discount = JsonUtil.optString(it, "discount")
            additionalInfo = JsonUtil.optString(it, "additionalInfo")
            clickUrl = JsonUtil.optString(it, "clickUrl")
            imageUrl = JsonUtil.optString(it, "imageUrl")
        }
    }

    /**
     * A null field is concatenated as the text null inside the quotes, for example price='null'.
     */
    override fun toString(): String {
        return "DrtgItem{" +
                "adType='" + adType + '\'' +
                ", title='" + title + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", price='" + price + '\'' +
                ", lastPrice='" + lastPrice + '\'' +
                ", discount='" + discount + '\'' +
                ", additionalInfo='" + additionalInfo + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}'
    }
}
