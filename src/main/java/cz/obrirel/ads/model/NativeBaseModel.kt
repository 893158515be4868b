/*
 * Holds the fields shared by every native ad entry. The JSON constructor reads targetingType,
 * clickUrl and adType from the entry. The VAST constructor only passes the tag to BaseModel and
 * leaves these fields at their defaults.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import cz.obrirel.ads.vast.model.VastTagModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
abstract class NativeBaseModel : BaseModel {
    var type: NativeType = NativeType.UNKNOWN
    var targetingType: String? = null
    var clickUrl: String? = null

    constructor(vastTagModel: VastTagModel?) : super(vastTagModel)

    constructor(jsonObject: JsonObject?) : super(jsonObject) {
        jsonObject?.let {
            targetingType = JsonUtil.optString(it, "targetingType")
            clickUrl = JsonUtil.optString(it, "clickUrl")
            type = NativeType.get(JsonUtil.optString(it, "adType"))
        }
    }
}
