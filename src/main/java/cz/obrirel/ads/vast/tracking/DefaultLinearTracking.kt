/*
 * Adapts a VAST Linear model to the Tracking.Linear interface. Each playback event, with its
 * progress in milliseconds and playback URI, is passed unchanged to the matching method on the
 * wrapped Linear, and the type is reported as TRACKING_LINEAR.
 */
package cz.obrirel.ads.vast.tracking

import cz.obrirel.ads.vast.model.Linear

/**
 * Holds no state of its own; all behaviour comes from the Linear passed in.
 */
class DefaultLinearTracking(private val linear: Linear): Tracking.Linear {
    override val type: Tracking.Type
        get() = Tracking.Type.TRACKING_LINEAR

    /**
     * Start and creative-view hits carry no progress value, unlike every other event here.
     */
    override fun advertStartHit(advertPlaybackUri: String) {
        linear.advertStartHit(advertPlaybackUri)
    }

    override fun advertCreativeViewHit(advertPlaybackUri: String) {
        linear.advertCreativeViewHit(advertPlaybackUri)
    }

    override fun advertCompleteHit(progressMs: Long, advertPlaybackUri: String) {
        linear.advertCompleteHit(progressMs, advertPlaybackUri)
    }

    override fun advertCollapseHit(progressMs: Long, advertPlaybackUri: String) {
        linear.advertCollapseHit(progressMs, advertPlaybackUri)
    }

    override fun advertExpandHit(progressMs: Long, advertPlaybackUri: String) {
        linear.advertExpandHit(progressMs, advertPlaybackUri)
    }

    override fun advertPauseHit(progressMs: Long, advertPlaybackUri: String) {
        linear.advertPauseHit(progressMs, advertPlaybackUri)
    }

    override fun advertResumeHit(progressMs: Long, advertPlaybackUri: String) {
        linear.advertResumeHit(progressMs, advertPlaybackUri)
    }

    override fun advertSkipHit(progressMs: Long, advertPlaybackUri: String) {
        linear.advertSkipHit(progressMs, advertPlaybackUri)
    }

    override fun advertClickTrackingHit(progressMs: Long, advertPlaybackUri: String) {
        linear.advertClickTrackingHit(progressMs, advertPlaybackUri)
    }

    /**
     * Progress reports go to the same Linear object as the event hits.
     */
    override fun reportAdvertProgress(progressMs: Long, advertPlaybackUri: String) {
        linear.reportAdvertProgress(progressMs, advertPlaybackUri)
    }
}
