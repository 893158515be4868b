/*
 * Declares the callbacks a player uses to report ad playback events, each with the playback URI
 * and, where timing matters, the progress in milliseconds. BaseTracking holds what both kinds
 * share. Linear and Nonlinear add their own hits, and each routes clickBackToContent to its own
 * event: skip for linear, close for nonlinear. The type property lets a caller tell which kind it
 * holds.
 */
package cz.obrirel.ads.vast.tracking

/**
 * Trackers of a VAST creative's playback events: [Linear] for linear creatives, [Nonlinear] for
 * nonlinear ones.
 */
sealed interface Tracking {

    /**
     * Values of BaseTracking.type, one per sub-interface.
     */
    enum class Type { TRACKING_LINEAR, TRACKING_NONLINEAR }

    interface BaseTracking : Tracking {
        val type: Type

        fun advertCreativeViewHit(advertPlaybackUri: String)

        fun advertClickTrackingHit(progressMs: Long, advertPlaybackUri: String)

        /** Playback went back to the content before the advert ended (skipped or closed). */
        fun clickBackToContent(progressMs: Long, advertPlaybackUri: String)

        /** Progress of the advert's playback; only linear creatives track it. */
        fun reportAdvertProgress(progressMs: Long, advertPlaybackUri: String) {}
    }

    interface Linear : BaseTracking {
        fun advertStartHit(advertPlaybackUri: String)

        fun advertCompleteHit(progressMs: Long, advertPlaybackUri: String)

        fun advertCollapseHit(progressMs: Long, advertPlaybackUri: String)

        fun advertExpandHit(progressMs: Long, advertPlaybackUri: String)

        fun advertPauseHit(progressMs: Long, advertPlaybackUri: String)

        fun advertResumeHit(progressMs: Long, advertPlaybackUri: String)

        fun advertSkipHit(progressMs: Long, advertPlaybackUri: String)

        /**
         * Going back to the content during a linear ad counts as a skip, reported with the same
         * progress and URI.
         */
        override fun clickBackToContent(progressMs: Long, advertPlaybackUri: String) =
            advertSkipHit(progressMs, advertPlaybackUri)
    }

    interface Nonlinear : BaseTracking {
        fun advertCloseHit(progressMs: Long, advertPlaybackUri: String)

        /**
         * For a nonlinear ad the same action counts as a close.
         */
        override fun clickBackToContent(progressMs: Long, advertPlaybackUri: String) =
            advertCloseHit(progressMs, advertPlaybackUri)
    }
}
