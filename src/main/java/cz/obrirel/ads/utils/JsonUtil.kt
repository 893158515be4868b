/*
 * Lenient readers over kotlinx.serialization JSON trees that do not throw on a missing key or a
 * wrong shape. Each typed getter chains from optX, which supplies a fallback, to optXOrNull, which
 * reads through optJsonPrimitive, which safe-casts this[key]. A missing key, a nested array or
 * object, or an unparsable value ends as null and then as the fallback. The call-form wrappers at
 * the bottom only delegate to the extensions.
 */
package cz.obrirel.ads.utils

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

object JsonUtil {

    fun JsonArray.optJsonObjects(): List<JsonObject> {
        // Elements that are not objects are skipped, so [{"a":1}, 5, null, {"b":2}] yields two
        // objects.
        return mapNotNull { it.asJsonObject() }
    }

    fun <T> JsonArray.mapJsonObjects(transform: (JsonObject) -> T): List<T> {
        return optJsonObjects().map(transform)
    }

    fun JsonObject.optJsonArray(key: String): JsonArray? {
        // A missing key and a value of another type both give null, and so does an explicit JSON
        // null.
        return this[key] as? JsonArray
    }

    fun JsonObject.optJsonObject(key: String): JsonObject? {
        return this[key] as? JsonObject
    }

    fun JsonObject.optJsonObjects(key: String): List<JsonObject> {
        return optJsonArray(key)?.optJsonObjects() ?: emptyList()
    }

    fun <T> JsonObject.mapJsonObjects(key: String, transform: (JsonObject) -> T): List<T> {
        return optJsonArray(key)?.mapJsonObjects(transform) ?: emptyList()
    }

    fun JsonObject.optJsonPrimitive(key: String): JsonPrimitive? {
        // JsonNull is itself a JsonPrimitive, so an explicit null passes this cast. It turns into
        // null only in contentOrNull or the number and boolean readers.
        return this[key] as? JsonPrimitive
    }

    fun JsonObject.optString(key: String, fallback: String = ""): String {
        // Number primitives come back as their text, so {"a": 5} reads as "5". Only a missing key,
        // an array or object, or null gives the fallback.
        return this.optStringOrNull(key) ?: fallback
    }

    fun JsonObject.optStringOrNull(key: String): String? {
        return this.optJsonPrimitive(key)?.contentOrNull
    }

    fun JsonObject.optFloat(key: String, fallback: Float = 0f): Float {
        return this.optFloatOrNull(key) ?: fallback
    }

    fun JsonObject.optFloatOrNull(key: String): Float? {
        return this.optJsonPrimitive(key)?.floatOrNull
    }

    fun JsonObject.optDouble(key: String, fallback: Double = 0.0): Double {
        return this.optDoubleOrNull(key) ?: fallback
    }

    fun JsonObject.optDoubleOrNull(key: String): Double? {
        return this.optJsonPrimitive(key)?.doubleOrNull
    }

    fun JsonObject.optLong(key: String, fallback: Long = 0L): Long {
        return this.optLongOrNull(key) ?: fallback
    }

    fun JsonObject.optLongOrNull(key: String): Long? {
        return this.optJsonPrimitive(key)?.longOrNull
    }

    fun JsonObject.optInt(key: String, fallback: Int = 0): Int {
        return this.optIntOrNull(key) ?: fallback
    }

    fun JsonObject.optIntOrNull(key: String): Int? {
        // A value outside Int range, such as 3000000000, or a fraction such as 1.5 gives null, so
        // optInt returns its fallback of 0.
        return this.optJsonPrimitive(key)?.intOrNull
    }

    fun JsonObject.optBoolean(key: String, fallback: Boolean = false): Boolean {
        return this.optBooleanOrNull(key) ?: fallback
    }

    // Falls back to numeric values, where any non-zero number counts as true
    fun JsonObject.optBooleanOrNull(key: String): Boolean? {
        // {"x": 2} reads as true and {"x": 0} as false. {"x": "yes"} fails both parses and gives
        // null.
        return this.optJsonPrimitive(key)?.booleanOrNull
                ?: this.optJsonPrimitive(key)?.intOrNull?.let {
                    it != 0
                }
    }

    fun JsonElement.asJsonObject(): JsonObject? =
            this as? JsonObject

    fun JsonElement.asJsonArray(): JsonArray? =
            this as? JsonArray

    fun JsonElement.asJsonPrimitive(): JsonPrimitive? =
            this as? JsonPrimitive

    // The same helpers in call form, as the models call them: JsonUtil.optString(json, "key").
    @JvmName("optJsonObjectsOf")
    fun optJsonObjects(array: JsonArray): List<JsonObject> = array.optJsonObjects()

    @JvmName("optJsonArrayOf")
    fun optJsonArray(obj: JsonObject, key: String): JsonArray? = obj.optJsonArray(key)

    @JvmName("optJsonObjectOf")
    fun optJsonObject(obj: JsonObject, key: String): JsonObject? = obj.optJsonObject(key)

    fun optString(obj: JsonObject, key: String): String = obj.optString(key)

    fun optInt(obj: JsonObject, key: String): Int = obj.optInt(key)

    fun optBoolean(obj: JsonObject, key: String): Boolean = obj.optBoolean(key)

    @JvmName("asJsonObjectOf")
    fun asJsonObject(element: JsonElement): JsonObject? = element.asJsonObject()

    @JvmName("asJsonArrayOf")
    fun asJsonArray(element: JsonElement): JsonArray? = element.asJsonArray()

    @JvmName("asJsonPrimitiveOf")
    fun asJsonPrimitive(element: JsonElement): JsonPrimitive? = element.asJsonPrimitive()
}
