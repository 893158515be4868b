/*
 * Converts arbitrary values and JSON text into kotlinx JsonElement trees with one shared, lenient
 * Json instance. Every encode and parse goes through encodeJsonElement or parseToJsonElement,
 * which turn a SerializationException into null and log it only in debug builds; the array and
 * object variants then narrow the element through JsonUtil.
 */
package cz.obrirel.ads.serializers

import cz.obrirel.ads.config.KmmBuildConfig
import cz.obrirel.ads.utils.JsonUtil
import cz.obrirel.ads.utils.Log
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement

internal object JsonSerializer {

    val TAG = JsonSerializer::class.simpleName!!

    /**
     * Omits null properties on encode, writes default values, skips unknown keys on decode and
     * accepts non-strict JSON such as unquoted strings.
     */
    val jsonSerializer = Json {
        explicitNulls = false
        encodeDefaults = true
        ignoreUnknownKeys = true

        isLenient = true
    }

    fun encodeJsonArray(jsonArray: Any): JsonArray? {
        return encodeJsonElement(jsonArray)?.let { JsonUtil.asJsonArray(it) }
    }

    fun encodeJsonElement(jsonElement: Any): JsonElement? {
        return try {
            // JSON elements pass through unchanged, and strings, numbers and booleans become
            // primitives directly; any other value needs a serializer for its runtime class.
            when (jsonElement) {
                is JsonElement -> jsonElement
                is String -> JsonPrimitive(jsonElement)
                is Number -> JsonPrimitive(jsonElement)
                is Boolean -> JsonPrimitive(jsonElement)
                else -> encodeByRuntimeClass(jsonElement)
            }
        } catch (e: SerializationException) {
            if (KmmBuildConfig.isDebug) {
                Log.e(TAG, e.message ?: "Error serializing object to JSON!")
            }
            null
        }
    }

    /**
     * Looks up the serializer from the value's runtime class, so a value typed as a supertype
     * still encodes with its own class's serializer.
     */
    @OptIn(InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    private fun encodeByRuntimeClass(value: Any): JsonElement =
        jsonSerializer.encodeToJsonElement(value::class.serializer() as KSerializer<Any>, value)

    fun encodeJsonObject(jsonObject: Any): JsonObject? {
        return encodeJsonElement(jsonObject)?.let { JsonUtil.asJsonObject(it) }
    }

    fun parseToJsonArray(json: String): JsonArray? {
        return parseToJsonElement(json)?.let { JsonUtil.asJsonArray(it) }
    }

    fun parseToJsonElement(json: String): JsonElement? {
        return try {
            jsonSerializer.parseToJsonElement(json)
        } catch (e: SerializationException) {
            if (KmmBuildConfig.isDebug) {
                Log.e(TAG, e.message ?: "Error parsing JSON String!")
            }
            null
        }
    }

    fun parseToJsonObject(json: String): JsonObject? {
        return parseToJsonElement(json)?.let { JsonUtil.asJsonObject(it) }
    }
}
