package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

/**
 * Represents a `Linear` element from a VAST response.
 *
 * The Linear section holds the media files, tracking events, clicks and icons of a linear
 * creative. [skipOffset] indicates when the user can skip the creative, `-1` when not set.
 */
@Serializable
class Linear(
    var skipOffset: Int = -1,
    var duration: Int = 0,
    var adParameters: AdParameters? = null,
    var mediaFiles: List<MediaFile> = emptyList(),
    var mezannineUrl: String? = null,
    var interactiveMediaFile: InteractiveCreativeFile? = null,
    var closedCaptions: List<ClosedCaptionFile> = emptyList(),
    var videoClicks: VideoClick? = null,
    var trackingEvents: List<Tracking> = emptyList(),
    var icons: MutableList<Icon> = mutableListOf<Icon>(),
) {

    // playback reporting & tracking events
    /**
     * A `start` event should be fired when the creative starts playing.
     *
     * @param assetUri The Asset URI of the creative.
     */
    fun advertStartHit(assetUri: String) = trackEvent(0, "start", assetUri)

    /**
     * A `firstQuartile` event should be fired when the creative has played up to its first
     * quartile. A `midpoint` event should be fired when the creative has played up to its
     * midpoint. A `thirdQuartile` event should be fired when the creative has played up to its
     * third quartile.
     *
     * `progress` and `timeSpentViewing` events are fired once the creative has played past
     * their offsets.
     *
     * @param progressMs The current advert progress in milliseconds.
     * @param assetUri The Asset URI of the creative.
     */
    fun reportAdvertProgress(progressMs: Long, assetUri: String) {
        // duration is in seconds; the Int product is converted to Float on division.
        val videoDuration = duration * 1000
        // precision is progress as a fraction of duration; e.g. 15000 ms of a 20 s creative gives
        // 0.75. With duration 0 the divisor is zero, so the float division gives Infinity (or NaN
        // at progress 0) instead of throwing.
        val precision = progressMs.toFloat() / videoDuration

        // Only the highest reached quartile fires per call, checked from the top down; reordering
        // these branches would make every later call fire firstQuartile only.
        if (precision >= 0.75) {
            trackEvent(progressMs, "thirdQuartile", assetUri)
        } else if (precision >= 0.50) {
            trackEvent(progressMs, "midpoint", assetUri)
        } else if (precision >= 0.25) {
            trackEvent(progressMs, "firstQuartile", assetUri)
        }

        // Both offset-based events go to every tracking entry whose offset is reached, so each
        // fires again on every later progress call past that offset.
        trackProgressOffsets(progressMs, assetUri, "progress")
        trackProgressOffsets(progressMs, assetUri, "timeSpentViewing")
    }

    /**
     * A `mute` event should be fired when the creative has been muted.
     *
     * An `unmute` event should be fired when the creative has been unmuted.
     *
     * @param progressMs The current advert progress in milliseconds.
     * @param assetUri The Asset URI of the creative.
     */
    fun advertMuteHit(progressMs: Long, assetUri: String) = trackEvent(progressMs, "mute", assetUri)

    fun advertUnmuteHit(progressMs: Long, assetUri: String) = trackEvent(progressMs, "unmute", assetUri)

    /**
     * A `pause` event should be fired when the creative has been paused.
     *
     * A `resume` event should be fired when the creative has been resumed after being paused.
     *
     * @param progressMs The current advert progress in milliseconds.
     * @param assetUri The Asset URI of the creative.
     */
    fun advertPauseHit(progressMs: Long, assetUri: String) = trackEvent(progressMs, "pause", assetUri)

    fun advertResumeHit(progressMs: Long, assetUri: String) = trackEvent(progressMs, "resume", assetUri)

    /**
     * A `rewind` event should be fired when the creative played has been reversed.
     *
     * @param progressMs The current advert progress in milliseconds.
     * @param assetUri The Asset URI of the creative.
     */
    fun advertRewindHit(progressMs: Long, assetUri: String) = trackEvent(progressMs, "rewind", assetUri)

    /**
     * A `skip` event should be fired when the user has chosen to skip the creative.
     *
     * @param progressMs The current advert progress in milliseconds.
     * @param assetUri The Asset URI of the creative.
     */
    fun advertSkipHit(progressMs: Long, assetUri: String) = trackEvent(progressMs, "skip", assetUri)

    /**
     * An `exitFullscreen` event should be fired when the user has exited the full screen mode.
     * A `playerCollapse` event should be fired when the user has collapsed the video player.
     *
     * @param progressMs The current advert progress in milliseconds.
     * @param assetUri The Asset URI of the creative.
     */
    fun advertCollapseHit(progressMs: Long, assetUri: String) {
        // Collapsing fires both playerCollapse and exitFullscreen, in this order, to all tracking
        // entries.
        trackEvent(progressMs, "playerCollapse", assetUri)
        trackEvent(progressMs, "exitFullscreen", assetUri)
    }

    /**
     * An `fullscreen` event should be fired when the user has entered the full screen mode.
     * A `playerExpand` event should be fired when the user has expanded the video player
     * from a minimized / collapsed state.
     *
     * @param progressMs The current advert progress in milliseconds.
     * @param assetUri The Asset URI of the creative.
     */
    fun advertExpandHit(progressMs: Long, assetUri: String) {
        // Expanding fires both playerExpand and fullscreen, in this order, mirroring
        // advertCollapseHit.
        trackEvent(progressMs, "playerExpand", assetUri)
        trackEvent(progressMs, "fullscreen", assetUri)
    }

    /**
     * A 'creativeView' event should be fired when the creative has been loaded into the
     * player.
     *
     * @param assetUri The Asset URI of the creative.
     */
    fun advertCreativeViewHit(assetUri: String) = trackEvent(0, "creativeView", assetUri)

    /**
     * A `complete` event should be fired when the creative has played up to its
     * completion.
     *
     * @param progressMs The current advert progress in milliseconds.
     * @param assetUri The Asset URI of the creative.
     */
    fun advertCompleteHit(progressMs: Long, assetUri: String) = trackEvent(progressMs, "complete", assetUri)

    /**
     * Reports a click on the creative to the click tracking of [videoClicks], if any.
     */
    fun advertClickTrackingHit(progressMs: Long, assetUri: String) {
        // Does nothing when the creative has no video clicks.
        videoClicks?.makeTrackingHit(progressMs, assetUri)
    }

    /**
     * HLS wins whenever any media file is HLS; otherwise MP4 is assumed, even when no MP4 files
     * are present.
     */
    val type: MediaFile.MediaFileType
        get() = if (hls != null) {
            MediaFile.MediaFileType.HLS
        } else {
            MediaFile.MediaFileType.MP4
        }

    // First HLS media file, or null
    val hls: MediaFile?
        get() {
            // Returns the first match in list order; later HLS files are ignored.
            for (mediaFile in mediaFiles) {
                if (mediaFile.isHls) {
                    return mediaFile
                }
            }
            return null
        }

    /**
     * Sorted by ascending height, so the first entry is the smallest rendition.
     */
    val audioMpegs: Collection<MediaFile>
        get() = mediaFiles
            .filter { MediaFile.MediaFileType.AUDIO_MPEG.types.contains(it.type) }
            .sortedBy { it.height }

    /**
     * Sorted by ascending height, so the first entry is the smallest rendition.
     */
    val mp4s: Collection<MediaFile>
        get() = mediaFiles
            .filter { MediaFile.MediaFileType.MP4.types.contains(it.type) }
            .sortedBy { it.height }

    val spl: MediaFile?
        get() {
            // Returns the first media file flagged as spl in list order, or null when none is.
            for (mediaFile in mediaFiles) {
                if (mediaFile.isSpl) {
                    return mediaFile
                }
            }

            return null
        }

    /**
     * Fires the given event for every tracking whose offset (in seconds, or a percentage of
     * [duration] when a relative offset is set) has already been reached.
     *
     * @param progressMs The current advert progress in milliseconds.
     * @param assetUri The Asset URI of the creative.
     * @param event The name of the event to be tracked.
     */
    private fun trackProgressOffsets(progressMs: Long, assetUri: String, event: String) {
        for (tracking in trackingEvents) {
            var offset = tracking.offset
            // -1 marks an unset relative offset; any other value overrides the absolute offset.
            if (tracking.relativeOffset != -1) {
                // A relative offset is a percentage of duration, truncated to whole seconds; e.g.
                // 25 % of a 30 s creative is 7.5, stored as 7.
                offset = (duration.toFloat() * tracking.relativeOffset / 100).toInt()
            }

            // offset is in seconds while progressMs is in milliseconds, so it is scaled before
            // comparing.
            if (progressMs >= offset * 1000) {
                tracking.makeHit(event, progressMs, assetUri)
            }
        }
    }

    private fun trackEvent(progressMs: Long, event: String, assetUri: String) {
        for (tracking in trackingEvents) {
            // Every tracking entry receives the event name; which entries react to it is left to
            // makeHit.
            tracking.makeHit(event, progressMs, assetUri)
        }
    }
}
