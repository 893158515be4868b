/*
 * Reads a discussion's count and status from the server's JSON.
 */
package cz.obrirel.cns.model

import org.json.JSONObject

/**
 * The state and the comment count of an article's discussion.
 */
class Discussion(obj: JSONObject) {

    enum class DISCUSSION_STATUS { OPEN, PAUSED, CLOSED, UNKNOWN }

    /**
     * Int.MIN_VALUE when the server sends no count.
     */
    val count: Int = obj.optInt("count", Int.MIN_VALUE)

    /**
     * Case-insensitive name match: "open" or "Open" gives OPEN, and any other value or none gives
     * UNKNOWN.
     */
    val status: DISCUSSION_STATUS =
        DISCUSSION_STATUS.values().firstOrNull { it.name.equals(obj.optString("status"), true) } ?: DISCUSSION_STATUS.UNKNOWN
}
