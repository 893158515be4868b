/*
 * Common base for models: its four constructors accept a JSON object, JSON array, string or VAST
 * tag model and keep none of it.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.vast.model.VastTagModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

@Serializable
abstract class BaseModel {
    constructor(jsonObject: JsonObject?) {}
    constructor(jsonArray: JsonArray?) {}
    constructor(string: String?) {}
    constructor(vast: VastTagModel?) {}
}
