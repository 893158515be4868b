package cz.obrirel.ads.vast.model

import cz.obrirel.ads.vast.VastUtils
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that omits any of them.
 */
@Serializable
class Icon {
    var program: String? = null //Text that provides final name of the AdIcon.
    var width: Int = 0
    var height: Int = 0
    var xPosition: Int = 0
    var yPosition: Int = 0
    var duration: Int = 0
    var offset: Int = 0
    var apiFramework: String? = null //API framework needed to render the IconClick and IconView resources.
    var pxRation: Int = 0

    var iconViewTrackingUri: String? = null //IconView URI is hit when the icon is viewed.

    var iconClicks: VideoClick? = null

    var staticResource: String? = null
    var iframeResource: String? = null
    var htmlResource: String? = null

    /**
     * Does nothing when no click tracking was parsed.
     */
    fun onClick(progressMs: Long, assetUri: String?) {
        iconClicks?.makeTrackingHit(progressMs, assetUri)
    }

    /**
     * Passes the playback position and asset to the view tracking hit.
     */
    fun onView(progressMs: Long, assetUri: String?) {
        VastUtils.hitUri(iconViewTrackingUri, progressMs, assetUri)
    }
}
