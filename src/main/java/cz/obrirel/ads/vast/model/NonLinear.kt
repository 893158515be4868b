/*
 * Serializable model of one non-linear creative, with its resource variants, click URIs and timing
 * offsets; click tracking reports the playback position and asset URI through VastUtils.hitUri.
 */
package cz.obrirel.ads.vast.model

import cz.obrirel.ads.vast.VastUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class NonLinear {

    /**
     * The getter strips every newline and space on each read, so a stored "a b\n" reads back as
     * "ab"; null stays null.
     */
    var staticResource: String? = null
        get() = field?.replace("\n", "")?.replace(" ", "")

    var staticResourceType: String? = null
    var htmlResource: String? = null
    var iframeResource: String? = null
    var adParameters: AdParameters? = null
    /**
     * The three click fields use capitalised serial names; other fields serialize under their
     * property names.
     */
    @SerialName("NonLinearClickThroughUri")
    var nonLinearClickThroughUri: String? = null
    @SerialName("NonLinearClickTrackingUri")
    var nonLinearClickTrackingUri: String? = null
    @SerialName("NonLinearClickTrackingId")
    var nonLinearClickTrackingId: String? = null
    var minSuggestedDuration: Int = 0
    var startOffset: Int = 0
    var closeOffset: Int = 0

    fun advertCreativeViewHit(assetUri: String) {
    }

    fun advertCloseHit(progressMs: Long, assetUri: String) {
    }

    fun advertClickTrackingHit(progressMs: Long, assetUri: String) {
        VastUtils.hitUri(nonLinearClickTrackingUri, progressMs, assetUri)
    }
}
