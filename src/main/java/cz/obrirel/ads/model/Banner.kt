/*
 * Builds a banner ad model from a JSON object and confirm URL, passing both to the parent model
 * and adding its own banner URL; toString prints inherited and own fields.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
class Banner : NativeSklikModel {
    var bannerUrl: String? = null
    var visibleUrl: String? = null

    constructor(jsonObject: JsonObject?, confirmUrl: String?) : super(jsonObject, confirmUrl) {
        // A null JSON object leaves bannerUrl null without calling JsonUtil; the superclass
        // constructor has already run with the same arguments.
        bannerUrl = if (jsonObject != null) JsonUtil.optString(jsonObject, "bannerUrl") else null
    }

    override fun toString(): String {
        // Null fields print as the text null, inside the quotes for quoted fields.
        return "Banner{" +
                "type=" + type +
                ", targetingType='" + targetingType + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", eventTrackers=" + eventTrackers +
                ", confirmImpUrl='" + confirmImpUrl + '\'' +
                ", bannerUrl='" + bannerUrl + '\'' +
                ", visibleUrl='" + visibleUrl + '\'' +
                '}'
    }
}
