/*
 * Holds the shop fields of an ad, read from a JSON object. The constructor first passes the object
 * to BaseModel, then copies seven string keys through JsonUtil.optString. When the object is null,
 * every field stays null.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
class Shop : BaseModel {
    var adType: String? = null
    var shopName: String? = null
    var shopSlogan: String? = null
    var shopUrl: String? = null
    var cleanShopUrl: String? = null
    var shopLogoUrl: String? = null
    var shopFaviconUrl: String? = null

    constructor(jsonObject: JsonObject?) : super(jsonObject) {
        jsonObject?.let {
            adType = JsonUtil.optString(it, "adType")
            shopName = JsonUtil.optString(it, "shopName")
            shopSlogan = JsonUtil.optString(it, "shopSlogan")
            shopUrl = JsonUtil.optString(it, "shopUrl")
            cleanShopUrl = JsonUtil.optString(it, "cleanShopUrl")
            shopLogoUrl = JsonUtil.optString(it, "shopLogoUrl")
            shopFaviconUrl = JsonUtil.optString(it, "shopFaviconUrl")
        }
    }

    /**
     * Each value is wrapped in quotes, so a null field prints as 'null', the same as the text
     * "null".
     */
    override fun toString(): String {
        return "Shop{adType='$adType', shopName='$shopName', shopSlogan='$shopSlogan', shopUrl='$shopUrl', cleanShopUrl='$cleanShopUrl', shopLogoUrl='$shopLogoUrl', shopFaviconUrl='$shopFaviconUrl'}"
    }
}
