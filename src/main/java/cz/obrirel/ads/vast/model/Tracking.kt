package cz.obrirel.ads.vast.model

import cz.obrirel.ads.vast.VastUtils
import kotlinx.serialization.Serializable

/**
 * Serializable so tracking state, including the hit flag, can be persisted with the rest of the
 * model.
 */
@Serializable
class Tracking {
    /** A URI to hit when the specified event occurs */
    var uri: String? = null
    /** The name of the event to trigger the tracking call */
    var event: String? = null

    /** Offset of this tracking pixel, -1 means not set */
    var offset: Int = -1

    /** Relative offset of this tracking pixel, -1 means not set */
    var relativeOffset: Int = -1

    /** Indicates whether this tracking was already hit */
    var hit: Boolean = false

    /** Check last event and send hit URI if needed; repeatable events are never marked as hit */
    fun makeHit(ev: String, contentPlayhead: Long, assetUri: String?) {
        // Fires only for a matching event name that has not already been hit, so one-shot events
        // send at most one request.
        if (!hit && (ev == event)) {
            VastUtils.hitUri(uri, contentPlayhead, assetUri)

            // Pause, mute, fullscreen and similar toggle events can recur during playback, so they
            // stay unmarked and fire on every occurrence.
            if ((ev != "pause")
                && (ev != "mute")
                && (ev != "unmute")
                && (ev != "resume")
                && (ev != "playerExpand")
                && (ev != "playerCollapse")
                && (ev != "fullscreen")
                && (ev != "exitFullscreen")
            )
                hit = true
        }
    }
}
