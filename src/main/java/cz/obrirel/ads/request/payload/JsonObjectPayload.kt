/*
 * JSON-object payloads and their builders: a builder collects JSON elements in a mutable map, with
 * helpers that merge into nested objects or append to arrays. build turns a snapshot of that map
 * into a JsonObject for the subclass to wrap. The payload serializes with toString, and get throws
 * IllegalStateException unless the subclass check passes.
 */
package cz.obrirel.ads.request.payload

import cz.obrirel.ads.serializers.JsonSerializer
import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

abstract class JsonObjectPayload(payload: JsonObject) : AbstractPayload<JsonObject>(payload) {

    operator fun contains(key: String): Boolean {
        return payload.containsKey(key)
    }

    override fun get(): JsonObject {
        check(check()) { "Your payload is KO!!!" }

        return payload
    }

    override fun flush(): String {
        return payload.toString()
    }

    abstract class Builder<B : JsonObjectPayload>: AbstractPayload.Builder<B>() {

        /**
         * Open so subclasses can seed it from existing content; every helper writes through this
         * property, so each one sees the overriding map.
         */
        open val payloadMap: MutableMap<String, JsonElement> = HashMap()

        fun add(key: String, value: Any) {
            // When encoding yields null, nothing is stored and any previous value under key stays.
            JsonSerializer.encodeJsonElement(value)?.run {
                payloadMap[key] = this
            }
        }

        fun addJsonObjectIntoArray(key: String, value: JsonObject) {
            addValueIntoArray(value, key)
        }

        fun addObjectIntoArray(key: String, value: Any) {
            addValueIntoArray(value, key)
        }

        fun addObjectIntoObject(objectKey: String, key: String, value: Any) {
            // Copy and replace: the nested object is copied, updated and stored back, so
            // ("login","sbr",true) then ("login","said","x") yields login={sbr:true,said:"x"}.
            val jsonObject = payloadMap[objectKey]?.let { JsonUtil.asJsonObject(it) } ?: JsonObject(mapOf())
            val mutableMap = jsonObject.toMutableMap()

            JsonSerializer.encodeJsonElement(value)?.run {
                mutableMap[key] = this
            }

            payloadMap[objectKey] = JsonObject(mutableMap)
        }

        fun addStringIntoArray(key: String, value: String) {
            addValueIntoArray(value, key)
        }

        fun addValueIntoArray(value: Any?, key: String) {
            // Arrays use the same copy and replace, so a null value still leaves an array,
            // possibly empty, under key.
            val jsonArray = payloadMap[key]?.let { JsonUtil.asJsonArray(it) } ?: JsonArray(listOf())
            val mutableList = jsonArray.toMutableList()

            value?.let { JsonSerializer.encodeJsonElement(it) }?.run {
                mutableList.add(this)
            }

            payloadMap[key] = JsonArray(mutableList)
        }

        abstract fun build(jsonObject: JsonObject): B

        override fun build(): B {
            // toMap takes a snapshot, so later builder calls don't change a payload that was
            // already built.
            return build(JsonObject(payloadMap.toMap()))
        }

        companion object {
            private val TAG: String = Builder::class.simpleName!!
        }
    }
}
