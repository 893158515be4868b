/*
 * Holds two lists of tracking strings, served and visible, each built from the JSON array of the
 * same name. The constructor reads each array through JsonUtil and copies in its primitive items
 * that have content. A missing or empty array gives null rather than an empty list. equals and
 * hashCode look only at these two lists.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull

@Serializable
class Tracking : BaseModel {
    val served: List<String>?
    val visible: List<String>?

    /**
     * Creates an instance based on a [JsonObject].
     *
     * @param input [JsonObject].
     */
    constructor(input: JsonObject) : super(input) {
        val servedArrayNode = JsonUtil.optJsonArray(input, "served")
        if (servedArrayNode != null && servedArrayNode.size > 0) {
            val servedList = ArrayList<String>()
            // The list is assigned before it is filled, so the field holds the same list that
            // addContents fills.
            served = servedList
            addContents(servedArrayNode, servedList)
        } else {
            // An empty array is stored as null, so an object built from [] equals one built with
            // the key absent.
            served = null
        }

        val visibleArrayNode = JsonUtil.optJsonArray(input, "visible")
        if (visibleArrayNode != null && visibleArrayNode.size > 0) {
            val visibleList = ArrayList<String>()
            visible = visibleList
            addContents(visibleArrayNode, visibleList)
        } else {
            visible = null
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        val tracking = other as Tracking
        if (served != tracking.served) return false
        if (visible != tracking.visible) return false
        return true
    }

    override fun hashCode(): Int {
        var result = served?.hashCode() ?: 0
        result = 31 * result + (visible?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Tracking{served=$served, visible=$visible}"
    }

    companion object {
        /**
         * Items skipped: those where asJsonPrimitive gives null, and JSON nulls, whose
         * contentOrNull is null. An array of only such items still yields an empty, non-null list.
         */
        private fun addContents(arrayNode: JsonArray, list: MutableList<String>) {
            arrayNode.forEach { item ->
                JsonUtil.asJsonPrimitive(item)?.contentOrNull?.let { list.add(it) }
            }
        }
    }
}
