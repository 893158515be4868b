/*
 * Adapts a VAST NonLinear model to Tracking.Nonlinear, passing creative-view, close and
 * click-tracking events straight to the wrapped model and reporting TRACKING_NONLINEAR; only
 * creative view has no progress value.
 */
package cz.obrirel.ads.vast.tracking

import cz.obrirel.ads.vast.model.NonLinear

class DefaultNonlinearTracking(private val ref: NonLinear): Tracking.Nonlinear {
    override val type: Tracking.Type
        get() = Tracking.Type.TRACKING_NONLINEAR

    override fun advertCreativeViewHit(advertPlaybackUri: String) {
        ref.advertCreativeViewHit(advertPlaybackUri)
    }

    override fun advertCloseHit(progressMs: Long, advertPlaybackUri: String) {
        ref.advertCloseHit(progressMs, advertPlaybackUri)
    }

    override fun advertClickTrackingHit(progressMs: Long, advertPlaybackUri: String) {
        ref.advertClickTrackingHit(progressMs, advertPlaybackUri)
    }
}
