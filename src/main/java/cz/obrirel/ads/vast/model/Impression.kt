/*
 * Serializable impression tracker whose hit fires its URI through VastUtils.
 */
package cz.obrirel.ads.vast.model

import cz.obrirel.ads.vast.VastUtils
import kotlinx.serialization.Serializable

@Serializable
class Impression {
    var id: String? = null

    //URI for impression tracker.
    var uri: String? = null

    fun hit() {
        // Sends zero progress and a null asset URI with the hit.
        VastUtils.hitUri(uri, 0, null)
    }

}
