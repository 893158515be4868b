/*
 * Serializable click targets of a video ad; makeTrackingHit reports every tracking URI.
 */
package cz.obrirel.ads.vast.model

import cz.obrirel.ads.vast.VastUtils
import kotlinx.serialization.Serializable

@Serializable
class VideoClick {
    var clickThrough: Click? = null
    var clickTracking: List<Click> = emptyList()
    var customClick: Click? = null

    fun makeTrackingHit(progressMs: Long, assetUri: String?) {
        // Each tracking entry is hit once, in list order, with the same progress and asset; an
        // empty list sends nothing.
        clickTracking.forEach {
            VastUtils.hitUri(it.uri, progressMs, assetUri)
        }
    }
}
