/*
 * Turns event parameter maps into JSON objects for hits, either as strings or with their types
 * kept, and copies maps into string-valued WAData maps. getJsonData(action) is the entry point:
 * isTypedJsonOutput picks the typed converter, and otherwise the string converter runs, which also
 * honours allowJSONObjectParams.
 */
package cz.obrirel.stats.wastatsclient

import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.utils.Data
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class WAData : HashMap<String, Any?>() {
    companion object {
        @Throws(JSONException::class)
        private fun getJsonData(params: Data?, allowJsonObjectParams: Boolean): JSONObject {
            val jsonData = JSONObject()

            if (params != null) {
                for ((key, value) in params) {
                    var stringValue: Any = "null"
                    if (allowJsonObjectParams && value is JSONObject) {
                        stringValue = value
                    } else if (value != null) {
                        stringValue = value.toString() ?: stringValue
                    }
                    jsonData.put(key, stringValue)
                }
            }

            return jsonData
        }

        @Throws(JSONException::class)
        private fun getTypedJsonData(data: Data): JSONObject {
            val jsonData = JSONObject()
            for ((key, value) in data) {
                when (value) {
                    is Array<*> -> {
                        var jsonArray = JSONArray()
                        for (element in value) {
                            jsonArray.put(element)
                        }
                        jsonData.put(key, jsonArray)
                    }
                    is Collection<*> -> {
                        var jsonArray = JSONArray()
                        for (element in value) {
                            jsonArray.put(element)
                        }
                        jsonData.put(key, jsonArray)
                    }
                    else -> {
                        val jsonValue = value ?: JSONObject.NULL
                        jsonData.put(key, jsonValue)
                    }
                }
            }
            return jsonData
        }

        /**
         * A null input gives an empty map. Non-null values are stored via toString(), and null
         * values stay null.
         */
        fun convertData(origMap: Data?): WAData {
            val map = WAData()
            if (origMap == null) return map

            for ((key, value) in origMap) {
                map[key] = value?.toString()
            }
            return map
        }

        @Throws(JSONException::class)
        internal fun getJsonData(action: SznBaseEvent): JSONObject {
            return if (action.isTypedJsonOutput) {
                return getTypedJsonData(action.params)
            } else {
                getJsonData(action.params, action.allowJSONObjectParams)
            }
        }
    }
}
