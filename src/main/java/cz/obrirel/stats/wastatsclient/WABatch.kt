/*
 * Collects action JSON strings by request id under a 500000-byte cap and merges them with the
 * header and gsid cookie into one payload. Callers check canPutAction before putAction.
 */
package cz.obrirel.stats.wastatsclient

import cz.obrirel.stats.gsid.SID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class WABatch(val header: String) {
    // request id to action
    private val actionsMap: MutableMap<Long, String> = LinkedHashMap()
    private var gsid: SID? = null
    private var actionsSizeInBytes = 0

    /**
     * Sums UTF-8 byte sizes, and the total must stay strictly below the limit. For example, a
     * 1000-byte header with 499000 bytes already stored rejects even an empty action.
     */
    fun canPutAction(actions: String): Boolean {
        return header.toByteArray().size + this.actionsSizeInBytes +
                actions.toByteArray().size < BATCH_SIZE_LIMIT
    }

    fun getActionCount(): Int {
        return actionsMap.size
    }

    fun getRequestIds(): List<Long> {
        return actionsMap.keys.toList()
    }

    fun putAction(requestId: Long, actions: String) {
        actionsMap[requestId] = actions
        actionsSizeInBytes += actions.toByteArray().size
    }

    fun setGsid(gsid: SID) {
        this.gsid = gsid
    }

    /**
     * A null gsid leaves gsid_cookie out, because org.json's put with a null value removes the
     * key. Actions keep their insertion order, and any JSONException yields null.
     */
    fun toJson(): String? {
        try {
            val json = JSONObject(header)
            json.put("gsid_cookie", gsid?.sidValue)

            val actions = JSONArray()
            for (action in actionsMap.values) {
                actions.put(JSONObject(action))
            }

            json.put("actions", actions)

            return json.toString()
        } catch (e: JSONException) {
            e.toString()
        }
        return null
    }

    companion object {
        private const val BATCH_SIZE_LIMIT = 500000
    }
}
