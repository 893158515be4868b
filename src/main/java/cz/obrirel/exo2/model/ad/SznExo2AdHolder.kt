/*
 * Wraps one ad's parsed data and exposes it through the AdHolder properties, which only forward to
 * the constructor fields. Start time is in microseconds, while the skip offset and duration are in
 * milliseconds. The only mutable state is the played flag, which isPlayed reads and writes through
 * adPlayed.
 */
package cz.obrirel.exo2.model.ad

import android.net.Uri

import cz.obrirel.ads.vast.model.VideoClick
import cz.obrirel.ads.vast.model.ViewableImpression
import cz.obrirel.ads.vast.tracking.Tracking
import cz.obrirel.exo2.iface.AdHolder

data class SznExo2AdHolder(
    val adStartTimeUs: Long,
    val adSkipAfterMs: Long,
    val adDurationMs: Long,
    val adUri: Uri,
    val tracking: Tracking.BaseTracking,
    val videoClick: VideoClick?,
    val viewableImpressions: List<ViewableImpression>,
    var adPlayed: Boolean = false
) : AdHolder {

    override val clickURL: String?
        get() {
            // Null when there is no videoClick or when its clickThrough is missing.
            return videoClick?.clickThrough?.uri
        }

    override val durationMs: Long
        get() {
            return adDurationMs
        }

    override val skipAfterMs: Long
        get() {
            return adSkipAfterMs
        }

    override val startTimeUs: Long
        get() {
            return adStartTimeUs
        }

    override val uri: Uri
        get() {
            return adUri
        }

    override var isPlayed: Boolean
        get() {
            return adPlayed
        }

        set(isPlayed) {
            // adPlayed is a primary constructor property of this data class, so marking the ad
            // played also changes its equals, hashCode and toString results.
            adPlayed = isPlayed
        }
}
