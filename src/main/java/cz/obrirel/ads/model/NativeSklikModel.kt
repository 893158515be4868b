/*
 * Adds impression trackers and a confirmation URL to the native base model.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull

@Serializable
abstract class NativeSklikModel : NativeBaseModel {
    var eventTrackers: MutableList<String> = mutableListOf()
    var confirmImpUrl: String? = null

    constructor(input: JsonObject?, confirmUrl: String?) : super(input) {
        input?.let {
            val trackers: JsonObject? = JsonUtil.optJsonObject(it, "eventTrackers")
            val array: JsonArray? = if (trackers != null) JsonUtil.optJsonArray(trackers, "impress") else null
            // Only non-empty string values from eventTrackers.impress are kept. If the object or
            // the array is missing, the list stays empty.
            array?.forEach { element: JsonElement ->
                JsonUtil.asJsonPrimitive(element)?.let { primitive ->
                    primitive.contentOrNull?.let { value ->
                        if (value.isNotEmpty()) eventTrackers.add(value)
                    }
                }
            }
        }
        // Set even when input is null, so confirmUrl is kept for an empty entry.
        confirmImpUrl = confirmUrl
    }
}
