/*
 * Read-only player state: playback state, whole and content positions, durations and buffering, ad
 * group and index data, cast and live flags, and an optional preview and VAST holder.
 */
package cz.obrirel.exo2.iface

import cz.obrirel.exo2.model.DefaultSznExo2MediaPreview
import cz.obrirel.exo2.model.ad.DefaultSznExo2VastHolder
import cz.obrirel.exo2.model.ad.SznExo2AdGroup

interface PlaybackStateHolder {
    val playbackState: Int
    val isPlaying: Boolean
    val durationMs: Long
    val contentDurationMs: Long
    val positionMs: Long
    val contentPositionMs: Long
    val bufferedMs: Long
    val contentBufferedMs: Long
    val playWhenReady: Boolean
    val isPlayingAd: Boolean
    val isMuted: Boolean
    val isLoading: Boolean
    val castState: Int
    val isCasting: Boolean
    val isCastSessionAvailable: Boolean
    val currentAdHolder: AdHolder?
    val adGroupIndex: Int
    val adIndexInAdGroup: Int
    val adType: Int
    val adGroups: Array<SznExo2AdGroup>
    val adsStartPositionsMs: LongArray
    val isLive: Boolean
    val isOnLiveEdge: Boolean
    val adsCountInAdGroup: Int
    /**
     * isPreview is derived from this field and is true exactly when preview is non-null.
     * isVastHolderAvailable follows vastHolder the same way.
     */
    val preview: DefaultSznExo2MediaPreview?
    val vastHolder: DefaultSznExo2VastHolder?

    /**
     * Whether a preview is set.
     */
    val isPreview: Boolean
        get() = preview != null

    /**
     * Whether a VAST holder is set.
     */
    val isVastHolderAvailable: Boolean
        get() = vastHolder != null
}
