/*
 * Builds a product-style native ad from a JSON object. The superclass constructor gets the JSON
 * and confirmation URL first, then this class copies its own text fields from the same object.
 * toString prints the inherited fields and the product fields together.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
class Drtg : NativeSklikModel {
    var title: String? = null
    var manufacturer: String? = null
    var price: String? = null
    var lastPrice: String? = null
    var discount: String? = null
    var additionalInfo: String? = null
    var imageUrl: String? = null

    constructor(jsonObject: JsonObject?, confirmUrl: String?) : super(jsonObject, confirmUrl) {
        // With no JSON, every product field keeps its null default, while the superclass still
        // receives the null object and the confirmation URL.
        if (jsonObject != null) {
            title = JsonUtil.optString(jsonObject, "title")
            manufacturer = JsonUtil.optString(jsonObject, "manufactured")
            price = JsonUtil.optString(jsonObject, "price")
            lastPrice = JsonUtil.optString(jsonObject, "lastPrice")
            discount = JsonUtil.optString(jsonObject, "discount")
            additionalInfo = JsonUtil.optString(jsonObject, "additionalInfo")
            imageUrl = JsonUtil.optString(jsonObject, "imageUrl")
        }
    }

    /**
     * Null fields concatenate as the text null, and every value except type and eventTrackers is
     * wrapped in single quotes.
     */
    override fun toString() = "Drtg{" +
            "type=" + type +
            ", targetingType='" + targetingType + '\'' +
            ", clickUrl='" + clickUrl + '\'' +
            ", eventTrackers=" + eventTrackers +
            ", confirmImpUrl='" + confirmImpUrl + '\'' +
            ", title='" + title + '\'' +
            ", manufacturer='" + manufacturer + '\'' +
            ", price='" + price + '\'' +
            ", lastPrice='" + lastPrice + '\'' +
            ", discount='" + discount + '\'' +
            ", additionalInfo='" + additionalInfo + '\'' +
            ", imageUrl='" + imageUrl + '\'' + '}'
}
