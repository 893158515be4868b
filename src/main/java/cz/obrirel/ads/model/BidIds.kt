/*
 * Reads the cid and crid strings from a JSON object once at construction; both stay read-only
 * afterwards.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
class BidIds : BaseModel {
    val cid: String?
    val crid: String?

    constructor(input: JsonObject) : super(input) {
        // These vals have no initializer, so this constructor must assign both.
        this.cid = JsonUtil.optString(input, "cid")
        this.crid = JsonUtil.optString(input, "crid")
    }

    override fun toString(): String {
        return "BidIds{" +
                "cid='" + cid + '\'' +
                ", crid='" + crid + '\'' +
                '}'
    }
}
