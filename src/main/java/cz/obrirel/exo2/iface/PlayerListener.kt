package cz.obrirel.exo2.iface

import android.app.Notification
import android.util.Log
import androidx.media3.common.Player
import androidx.media3.common.text.CueGroup
import cz.obrirel.exo2.model.DefaultSznExo2MediaPreview
import cz.obrirel.exo2.model.ad.SznExo2AdGroup

/**
 * Every callback has a default body that only logs when isPrintIntoLogcat is set, so an
 * implementer overrides just the events it needs.
 */
interface PlayerListener : Listener {
    /**
     * Called when the player dispatches some error.
     *
     * @param errorCode Error code to identify error type.
     * @param exception The dispatched error.
     * @param recoverable Whether the error is recoverable.
     */
    fun onError(errorCode: Int, exception: Exception, recoverable: Boolean = false) {
        // Only exception.toString() is logged here; errorCode and recoverable are left out, so an
        // override must read them itself.
        if (isPrintIntoLogcat) Log.d(logTag, exception.toString())
    }

    /**
     * Called when the track type format changes.
     */
    fun onTrackTypeFormatChange(trackTypeFormat: TrackTypeFormat, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, trackTypeFormat.toString())
    }

    /**
     * Invoked when preview stream status changes.
     *
     * @param preview Changed preview.
     */
    fun onPreviewChanged(preview: DefaultSznExo2MediaPreview?) {
        // The safe call turns a null preview into the text "null" rather than throwing.
        if (isPrintIntoLogcat) Log.d(logTag, preview?.state.toString())
    }

    /**
     * Invoked when preview is started.
     */
    fun onPreviewStarted() {
        if (isPrintIntoLogcat) Log.d(logTag, "onPreviewStarted")
    }

    /**
     * Invoked when preview is paused.
     */
    fun onPreviewPaused() {
        if (isPrintIntoLogcat) Log.d(logTag, "onPreviewPaused")
    }

    /**
     * Invoked when preview is finished.
     */
    fun onPreviewFinished() {
        if (isPrintIntoLogcat) Log.d(logTag, "onPreviewFinished")
    }

    /**
     * Invoked when sprite sheet previews change.
     */
    fun onSpriteSheetPreviewsChanged(previews: SpriteSheetPreviews?) {
        // This one logs under the fixed tag "PlayerListener", not logTag, so its lines do not
        // follow a custom tag.
        if (isPrintIntoLogcat) Log.d("PlayerListener", "onSpriteSheetPreviewsChanged")
    }

    /**
     * Called when the tracks change.
     *
     * @param trackType Track type.
     * @param formats Set of tracks.
     * @param playbackStatesSnapshot Playback states (position, duration, buffered, etc.).
     */
    fun onTracksChanged(trackType: Int, formats: Collection<TrackTypeFormat>, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, formats.toString())
    }

    /**
     * Call when playback state changed.
     */
    fun onPlaybackStateChange(state: Int, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) {
            // Any state outside the four Player constants is logged with its raw value instead of
            // failing.
            val stateText = when (state) {
                Player.STATE_IDLE -> "STATE_IDLE"
                Player.STATE_BUFFERING -> "STATE_BUFFERING"
                Player.STATE_READY -> "STATE_READY"
                Player.STATE_ENDED -> "STATE_ENDED"
                else -> "Unknown state = $state"
            }
            Log.d(logTag, stateText + " " + playbackStatesSnapshot.toString())
        }
    }

    /**
     * Called when a track's video size changed.
     */
    fun onVideoSizeChanged(width: Int, height: Int) {
        if (isPrintIntoLogcat) Log.d(logTag, "onVideoSizeChanged")
    }

    /**
     * Called when audio session id changed.
     */
    fun onAudioSessionIdChanged(audioSessionId: Int) {
        if (isPrintIntoLogcat) Log.d(logTag, "onAudioSessionIdChanged")
    }

    /**
     * Called when cast session is available.
     */
    fun onCastSessionAvailable() {
        if (isPrintIntoLogcat) Log.d(logTag, "onCastSessionAvailable")
    }

    /**
     * Called when cast session is unavailable.
     */
    fun onCastSessionUnavailable() {
        if (isPrintIntoLogcat) Log.d(logTag, "onCastSessionUnavailable")
    }

    /**
     * Called when playing state changed
     */
    fun onIsPlayingChange(isPlaying: Boolean, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, playbackStatesSnapshot.toString())
    }

    /**
     * Called when loading state changed.
     */
    fun onIsLoadingChanged(isLoading: Boolean, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, "onIsLoadingChanged")
    }

    /**
     * @param reason Timeline change reason, see [Player].
     */
    fun onTimelineChanged(reason: Int, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) {
            // Only the playlist-changed and source-update reasons get names; anything else is
            // logged as an unknown reason.
            val reasonMessage = if (reason == Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED) {
                "TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED"
            } else if (reason == Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) {
                "TIMELINE_CHANGE_REASON_SOURCE_UPDATE"
            } else {
                "Unknown TimelineChangeReason = $reason"
            }
            Log.d(logTag, reasonMessage + " " + playbackStatesSnapshot.toString())
        }
    }

    /**
     * Call when playWhenReady property changed.
     * @param playWhenReady Whether playback will proceed when ready.
     * @param reason Play when ready change reason, see [Player].
     *
     */
    fun onPlayWhenReadyChange(
        playWhenReady: Boolean, reason: Int, playbackStatesSnapshot: PlaybackStatesSnapshot
    ) {
        if (isPrintIntoLogcat) {
            // Reasons not listed fall through to the else branch and are logged with their raw
            // number.
            val reasonMessage: String =
                when (reason) {
                    Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY -> {
                        "PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY"
                    }

                    Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS -> {
                        "PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS"
                    }

                    Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM -> {
                        "PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM"
                    }

                    Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE -> {
                        "PLAY_WHEN_READY_CHANGE_REASON_REMOTE"
                    }

                    Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST -> {
                        "PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST"
                    }

                    else -> {
                        "Unknown PlayWhenReadyChangeReason = $reason"
                    }
                }
            Log.d(logTag, reasonMessage + " " + playbackStatesSnapshot.toString())
        }
    }

    /**
     * Invoked on media item transition.
     */
    fun onMediaTransition(media: Media, reason: Int) {
        if (isPrintIntoLogcat) {
            // Unmatched transition reasons are still logged, with their raw value.
            val reasonMessage = when (reason) {
                Player.MEDIA_ITEM_TRANSITION_REASON_AUTO -> "MEDIA_ITEM_TRANSITION_REASON_AUTO"
                Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED -> "MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED"
                Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT -> "MEDIA_ITEM_TRANSITION_REASON_REPEAT"
                Player.MEDIA_ITEM_TRANSITION_REASON_SEEK -> "MEDIA_ITEM_TRANSITION_REASON_SEEK"
                else -> "Unknown transition reason = $reason"
            }
            Log.d(logTag, reasonMessage + " " + media.toString())
        }
    }

    /**
     * Callback that manage actual positionMs, bufferedMs and Total durationMs at time.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onPositionBufferedDurationChange(
        positionMs: Long, bufferedMs: Long, durationMs: Long, playbackStatesSnapshot: PlaybackStatesSnapshot
    ) {
        // Logged at verbose level because position updates arrive often and would flood debug
        // output.
        if (isPrintIntoLogcat) Log.v(logTag, "onPositionBufferedDurationChange")
    }

    /**
     * Invoked when audio volume changes.
     */
    fun onVolumeChanged(volume: Float) {
        if (isPrintIntoLogcat) Log.d(logTag, "onVolumeChanged")
    }

    /**
     * Called when audio mute changes.
     *
     * @param mute Whether audio is muted.
     */
    fun onAudioMuteChange(mute: Boolean, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, "onAudioMuteChange")
    }

    /**
     * Callback ad list that can be prepared for native integration.
     */
    fun onPrepareNativeAdverts(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, "onPrepareNativeAdverts")
    }

    /**Callback ad list that can be assigned to native ad view.
     */
    fun onAdsLoaded(ads: Collection<AdHolder>, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        // Only the ad count is logged, not the ad contents.
        if (isPrintIntoLogcat) Log.d(logTag, ads.size.toString())
    }

    /**Callback ad user request to skip ad.
     */
    fun onAdSkipped(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, "onAdSkipped")
    }

    /**Callback dispatch ad is clicked.
     */
    fun onAdClicked(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, "onAdClicked")
    }

    fun onAdFinished(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, "onAdFinished")
    }

    /**
     * Called when an ad starts playing.
     * @param adType Ad type: 1, 2 or 3.
     */
    fun onAdPlaying(adType: Int, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) {
            // Ad types 1, 2 and 3 map to dummy, advert and MrEgg; any other value is logged as
            // unknown.
            val adTypeText: String = when (adType) {
                1 -> "ADTYPE_DUMMY"
                2 -> "ADTYPE_ADVERT"
                3 -> "ADTYPE_MR_EGG"
                else -> "Unknown adType = $adType"
            }
            Log.d(logTag, adTypeText)
        }
    }

    /**
     * Called when the player registers content play.
     *
     * @param hit Result.
     */
    fun onContentPlay(hit: Hit) {
        if (isPrintIntoLogcat) Log.d(logTag, hit.toString())
    }

    /**
     * Called when the player registers a content part.
     *
     * @param hit Result.
     */
    fun onContentPart(hit: Hit) {
        if (isPrintIntoLogcat) Log.d(logTag, hit.toString())
    }

    /**
     * Called when the player registers content finish.
     *
     * @param hit Result.
     */
    fun onContentFinish(hit: Hit) {
        if (isPrintIntoLogcat) Log.d(logTag, hit.toString())
    }

    /**
     * Called when the player registers MrEgg play.
     *
     * @param hit Result.
     */
    fun onMrEggPlay(hit: Hit) {
        if (isPrintIntoLogcat) Log.d(logTag, hit.toString())
    }

    /**
     * Called when the player registers a MrEgg part.
     *
     * @param hit Result.
     */
    fun onMrEggPart(hit: Hit) {
        if (isPrintIntoLogcat) Log.d(logTag, hit.toString())
    }

    /**
     * Called when the player registers MrEgg finish.
     *
     * @param hit Result.
     */
    fun onMrEggFinish(hit: Hit) {
        if (isPrintIntoLogcat) Log.d(logTag, hit.toString())
    }

    /**
     * Called when the cues change.
     *
     * @param cueGroup Current cues.
     */
    fun onCues(cueGroup: CueGroup) {
        // Only the number of cues is logged; an empty CueGroup logs 0.
        if (isPrintIntoLogcat) Log.d(logTag, cueGroup.cues.size.toString())
    }

    /**Callback ad group not seen by user.
     */
    fun onAdGroupMissed(group: SznExo2AdGroup) {
        if (isPrintIntoLogcat) Log.d(logTag, "onAdGroupMissed")
    }


    /**
     * Called when surface size has changed.
     *
     * @param width  Surface width in pixels.
     * @param height Surface height in pixels.
     */
    fun onSurfaceSizeChanged(width: Int, height: Int) {
        // Verbose level, like the position callback, since surface size changes can come in
        // bursts.
        if (isPrintIntoLogcat) Log.v(logTag, "onSurfaceSizeChanged")
    }

    /**
     * Provide a new playback speed.
     *
     */
    fun onPlaybackSpeedChange(speed: Float) {
        if (isPrintIntoLogcat) Log.d(logTag, "onPlaybackSpeedChange")
    }

    /**
     * Resumed and paused each pass a full snapshot, and the default log prints it whole.
     */
    fun onPlaybackResumed(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, playbackStatesSnapshot.toString())
    }

    fun onPlaybackPaused(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, playbackStatesSnapshot.toString())
    }

    /**
     * notification may be null, so an override must check it before use.
     */
    fun onNotificationPosted(notificationId: Int, notification: Notification?, ongoing: Boolean) {
        if (isPrintIntoLogcat) Log.v(logTag, "onNotificationPosted")
    }

    fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        if (isPrintIntoLogcat) Log.v(logTag, "onNotificationCancelled")
    }

    /**
     * Cast activation changes are logged at verbose level with the snapshot handed over but not
     * printed.
     */
    fun onCastActivated(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.v(logTag, "onCastActivated")
    }

    fun onCastDeactivated(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.v(logTag, "onCastDeactivated")
    }
}
