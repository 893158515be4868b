/*
 * Model for the ad list parsed from a JSON object's "ads" array, with equality and hash based only
 * on that list.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
class Ads : BaseModel {
    var ads: List<Ad>? = null

    constructor(jsonObject: JsonObject?) : super(jsonObject) {
        // A null object, a missing array or an empty array leaves ads null rather than an empty
        // list.
        if (jsonObject != null) {
            JsonUtil.optJsonArray(jsonObject, "ads")?.let {
                if (it.size > 0) {
                    ads = JsonUtil.optJsonObjects(it).map { Ad(it) }
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Ads) return false
        // Base-class state is not compared, so two Ads with equal lists are equal.
        if (ads != other.ads) return false
        return true
    }

    override fun hashCode(): Int = ads?.hashCode() ?: 0

    override fun toString(): String = "Ads{ads=$ads}"
}
