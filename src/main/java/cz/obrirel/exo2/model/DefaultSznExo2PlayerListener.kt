package cz.obrirel.exo2.model

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.ExoPlaybackException
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.TrackTypeFormat
import java.util.TreeSet
import kotlin.math.max

/**
 * Default listener of ExoPlayer [Player.Listener] events. The events are passed to the listeners
 * of the [playback].
 *
 * @param playback [SznExo2Playback] instance.
 */
internal class DefaultSznExo2PlayerListener(
    val playback: SznExo2Playback
) :
    Player.Listener,
    Handler.Callback {

    /**
     * Companion object.
     */
    companion object {
        /**
         * Interval of internal handler ticks which update the progress.
         */
        @JvmStatic
        internal val TICK = SznExo2.Consts.SEC_MS / 3

        /**
         * Internal constant value of what (msg) id.
         */
        @JvmStatic
        private val MSG_WHAT = TICK.toInt()

        /**
         * Minimal playback distance since the last sent part before a new part can be sent.
         */
        @JvmStatic
        private val CONTENT_PART_SAVE = SznExo2.Consts.CONTENT_PART_LENGTH - TICK
    }

    /**
     * Scheduler for handling tick messages.
     */
    private val scheduler = Handler(Looper.getMainLooper(), this)

    /**
     * Position of content when last player part was send.
     */
    private var lastContentPartPositionMs = C.TIME_UNSET

    /**
     * Current playback session length in milliseconds (reset on play, increased by every sent part).
     */
    private var playbackSessionLength = 0L

    /**
     * Video id of the last finished content.
     */
    private var previousId: String? = null

    /**
     * Flag if the current media item is played again (repeat).
     */
    private var replay = false

    /**
     * Last discontinuity reason. It's used for detecting an ad continuing after a seek.
     */
    @Player.DiscontinuityReason
    private var lastDiscontinuityReason = Player.DISCONTINUITY_REASON_INTERNAL

    /**
     * Last known period states used for ad state checks.
     */
    private var lastPeriodState: PlaybackStatesSnapshot? = null

    /**
     * Creates analytics hit for given action and part length.
     */
    private fun getHit(action: String, partMs: Long): DefaultSznExo2Hit {
        val playbackStates = playback.playbackStates
        val live = playbackStates.isLive
        val positionMs = playbackStates.positionMs
        val durationMs = playbackStates.durationMs
        val fullscreen = playback.playerWidget?.isFullscreenActivated ?: false
        val format = "%sp".format(playback.playbackParameters.playbackVideoFormat?.height)
        // update session length
        when (action) {
            "play" -> playbackSessionLength = 0L
            "part" -> playbackSessionLength += partMs
        }
        return DefaultSznExo2Hit(
            action,
            durationMs,
            partMs,
            format,
            positionMs,
            fullscreen,
            live,
            replay,
            playback.currentMedia?.analytics,
            previousId,
            playbackSessionLength
        )
    }

    /**
     * Checks if the error is recoverable. A text/vtt sample queue mapping error is recoverable
     * when the playback should play.
     */
    private fun isErrorRecoverable(ex: Exception) =
        ex is ExoPlaybackException &&
            ex.cause.toString().contains("androidx.media3.exoplayer.hls.SampleQueueMappingException: Unable to bind a sample queue to TrackGroup with MIME type text/vtt") &&
            playback.playWhenReady // not when pause.

    /**
     * Handler of internal message of internal timer. The timer is used for updated
     * position / buffer progress and for sending parts.
     */
    override fun handleMessage(message: Message): Boolean {
        // check message
        if (message.what == MSG_WHAT) {
            val playbackStates = playback.playbackStates
            val isPlayingAd = playbackStates.isPlayingAd
            val positionMs = playbackStates.positionMs
            val bufferedMs = playbackStates.bufferedMs
            val durationMs = playbackStates.durationMs
            // update progress UI
            playback
                .listenersHolder
                .forEach { it.onPositionBufferedDurationChange(positionMs, bufferedMs, durationMs, playbackStates) }
            // requeue another message
            scheduler.sendEmptyMessageDelayed(MSG_WHAT, TICK)

            // on live edge we have to ensure the playback speed
            // doesn't exceed the maximum live playback speed.
            if (playback.isOnLiveEdge) {
                val currentSpeed = playback.playbackParameters.playbackSpeed
                if (currentSpeed > SznExo2.Consts.LIVE_PLAYBACK_MAXIMUM_SPEED) {
                    playback.setPlaybackSpeed(SznExo2.Consts.LIVE_PLAYBACK_MAXIMUM_SPEED)
                }
            }

            // check if we are on end of part
            val positionPartMs = positionMs % (if (isPlayingAd) SznExo2.Consts.MR_EGG_PART_LENGTH else SznExo2.Consts.CONTENT_PART_LENGTH)
            // Until the first play or after a media transition, lastContentPartPositionMs is
            // C.TIME_UNSET (negative), so max(0, ..) counts the part from position zero instead of
            // adding the sentinel's magnitude.
            val sendingPartMs = positionMs - max(0L, lastContentPartPositionMs)
            // A part is sent only within the first TICK of a part boundary and only if more than
            // CONTENT_PART_SAVE has played since the last one; the second check stops the same
            // boundary from firing on two consecutive ticks, since ticks are about TICK apart.
            if (positionPartMs < TICK && CONTENT_PART_SAVE < sendingPartMs) {
                val hit = getHit(if (isPlayingAd) "mregg-part" else "part", sendingPartMs)
                // Moving the mark to the current position makes the next part length measure from
                // here, so parts stay near one part length even when ticks drift.
                lastContentPartPositionMs = positionMs
                // notify
                if (isPlayingAd) {
                    playback.listenersHolder.forEach { it.onMrEggPart(hit) }
                } else {
                    playback.listenersHolder.forEach { it.onContentPart(hit) }
                }
            }
        }
        // return handling
        return message.what == MSG_WHAT
    }

    /**
     * Playback audio session was changed (mainly used for audio visualization).
     */
    override fun onAudioSessionIdChanged(audioSessionId: Int) {
        super.onAudioSessionIdChanged(audioSessionId)
        // notify
        playback.listenersHolder.forEach { it.onAudioSessionIdChanged(audioSessionId) }
    }

    /**
     * Changed cues. Cues are used by text rendered for captions etc.
     */
    override fun onCues(cueGroup: CueGroup) {
        super.onCues(cueGroup)
        // notify
        playback.listenersHolder.forEach { it.onCues(cueGroup) }
    }

    /**
     * Some event occurred. We use that for listening about pause / resume flags broadcasting.
     */
    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
        // save state of periods
        if (lastPeriodState != null) {
            lastPeriodState = playback.playbackStates
        }
        // check state of playback
        if (events.contains(Player.EVENT_IS_PLAYING_CHANGED) && events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED)) {
            // get playback states
            val playbackStates = playback.playbackStates
            // check flags if it's paused
            if (!player.isPlaying && !player.playWhenReady && player.playbackState == Player.STATE_READY) {
                playback.listenersHolder.forEach { it.onPlaybackPaused(playbackStates) }
            } else if (player.isPlaying && player.playWhenReady && player.playbackState == Player.STATE_READY) {
                playback.listenersHolder.forEach { it.onPlaybackResumed(playbackStates) }
            }
        }
    }

    /**
     * Changed flag [Player.isLoading].
     */
    override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)
        // notify
        playback.listenersHolder.forEach { it.onIsLoadingChanged(isLoading, playback.playbackStates) }
    }

    /**
     * Changed flag isPlaying.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        // update handler
        if (isPlaying) {
            scheduler.sendEmptyMessageDelayed(MSG_WHAT, TICK)
        } else {
            scheduler.removeMessages(MSG_WHAT)
        }
        // get playback states
        val playbackStates = playback.playbackStates
        // check if playing ad
        val isPlayingAd = playbackStates.isPlayingAd
        // notify
        playback.listenersHolder.forEach { it.onIsPlayingChange(isPlaying, playbackStates) }
        // check if playing
        if (isPlaying) {
            // update playback position (it's saved only if something is played)
            lastContentPartPositionMs = playbackStates.positionMs
            // update listener
            val hit = getHit(if (isPlayingAd) "mregg-play" else "play", C.TIME_UNSET)
            // check if it's currently playing ad
            if (isPlayingAd) {
                playbackStates.currentAdHolder?.isPlayed = true
                playback.listenersHolder.forEach { it.onMrEggPlay(hit) }
                // notify ad playing
                playback.listenersHolder.forEach { it.onAdPlaying(playbackStates.adType, playbackStates) }
            } else {
                playback.listenersHolder.forEach { it.onContentPlay(hit) }
            }
        }
        // store last player states (inside player for play / stop events)
        lastPeriodState = playbackStates
    }

    /**
     * Media transition. Notifies listeners about the new media and updates
     * notification actions and the replay flag.
     */
    override fun onMediaItemTransition(mediaItem: MediaItem?, transitionReason: Int) {
        super.onMediaItemTransition(mediaItem, transitionReason)
        // check tag of media item
        val tag = mediaItem?.localConfiguration?.tag
        val media = tag as? Media ?: return
        // invoke for listeners
        playback.listenersHolder.forEach { it.onMediaTransition(media, transitionReason) }
        // check if there are next content to be played
        val hasPrevious = playback.currentPlayer.hasPreviousMediaItem()
        val hasNext = playback.currentPlayer.hasNextMediaItem()
        // set flags to notification
        playback.playerNotificationManager?.setUseNextAction(hasNext)
        playback.playerNotificationManager?.setUsePreviousAction(hasPrevious)
        // Stop is offered only when there is no next item, so the last item in the list ends with
        // a stop action.
        playback.playerNotificationManager?.setUseStopAction(!hasNext)
        // update replay flag for sending analytics
        replay = transitionReason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT
        // clear playback for un-set
        lastContentPartPositionMs = C.TIME_UNSET
    }

    /**
     * Handler for change players play when ready flags.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
        // get playback states
        val playbackStates = playback.playbackStates
        // notify
        playback.listenersHolder.forEach { it.onPlayWhenReadyChange(playWhenReady, reason, playbackStates) }
    }

    /**
     * Handle change of playback speed parameters.
     */
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        super.onPlaybackParametersChanged(playbackParameters)
        // notify
        playback.listenersHolder.forEach { it.onPlaybackSpeedChange(playbackParameters.speed) }
    }

    /**
     * Handle player state change.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        // get playback states
        val playbackStates = playback.playbackStates
        // check some flags
        val adIsPlaying = playbackStates.isPlayingAd
        val vastHolderAvailable = playbackStates.isVastHolderAvailable
        val positionMs = playbackStates.positionMs

        // call playback STATES listener
        playback.listenersHolder.forEach { it.onPlaybackStateChange(playbackState, playbackStates) }
        // select operation
        when (playbackState) {
            Player.STATE_IDLE, Player.STATE_BUFFERING -> {
                // prepare vast holder or start preview
                if (playback.isVastHolderAvailable) {
                    playback.prepareVastHolder()
                } else if (playback.isPreview) {
                    playback.startPreview()
                }
            }
            Player.STATE_READY -> {
                // ad is playing again after a seek
                if (adIsPlaying &&
                    (lastDiscontinuityReason == Player.DISCONTINUITY_REASON_SEEK ||
                        lastDiscontinuityReason == Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT)
                ) {
                    playbackStates.currentAdHolder?.isPlayed = true
                    playback.listenersHolder.forEach { it.onAdPlaying(playbackStates.adType, playbackStates) }
                }
            }
            Player.STATE_ENDED -> {
                // send as last part (test last part difference to send)
                val hitPart = getHit(if (adIsPlaying) "mregg-part" else "part", positionMs - max(0L, lastContentPartPositionMs))
                // finish hit based on the last part
                val hit = hitPart.copy(action = if (adIsPlaying) "mregg-finish" else "finished", rawPartMs = C.TIME_UNSET)
                // check if preview is playing
                val previewFinished = playback.preview?.state?.isFinished ?: false
                // finish preview
                if (!previewFinished) {
                    playback.finishPreview()
                }
                // notify
                playback.listenersHolder.apply {
                    // The last part is always sent before the finish hit, so listeners see the
                    // complete playback time before the end.
                    if (adIsPlaying) {
                        forEach { it.onMrEggPart(hitPart) }
                        forEach { it.onMrEggFinish(hit) }
                    } else {
                        forEach { it.onContentPart(hitPart) }
                        forEach { it.onContentFinish(hit) }
                    }
                }
                // check if we are on vast holder (if started, we need to prepare next - VMAP)
                // for multiple ads in single VAST.
                if (!vastHolderAvailable) {
                    // reset replay mode
                    replay = false
                    // clear playback for un-set
                    lastContentPartPositionMs = C.TIME_UNSET
                    // remember id of the finished video
                    previousId = playback.currentMedia?.analytics?.videoId
                }
            }
        }
        // store period state - do it after state is handled
        lastPeriodState = playbackStates
    }

    /**
     * Player error occurred handling.
     */
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // notify without exception handling
        playback.listenersHolder.forEach { it.onError(error.errorCode, error, isErrorRecoverable(error)) }
    }

    /**
     * On playback position changed (by application or by ad starts etc).
     */
    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        // save last discontinuity reason
        lastDiscontinuityReason = reason
        // get playback states
        val playbackStates = playback.playbackStates
        // check some flags
        val isAd = playbackStates.isPlayingAd
        val positionMs = playbackStates.positionMs
        val bufferedMs = playbackStates.bufferedMs
        val durationMs = playbackStates.durationMs
        // check for different call reason (move by user, move by auto, move by internal)
        when (reason) {
            Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> {
                // Local copy makes the nullable property stable for smart casts inside this
                // branch.
                val lastPeriodState = lastPeriodState
                // An automatic transition out of an ad period means that ad played to its end.
                if (lastPeriodState != null && lastPeriodState.currentAdHolder != null) {
                    val hit = getHit("mregg-finish", C.TIME_UNSET)
                    playback.listenersHolder.forEach { it.onMrEggFinish(hit) }
                    // notify that ad finished
                    playback.listenersHolder.forEach { it.onAdFinished(lastPeriodState) }
                    // last ad of the group starting at the beginning
                    val lastPreRoll = playbackStates.adGroups.firstOrNull { it.startTimeUs == 0L }?.ads?.lastOrNull()
                    // After the last pre-roll ends, content starts playing without a new
                    // onIsPlayingChanged, so the content play hit is sent here.
                    if (lastPeriodState.currentAdHolder == lastPreRoll) {
                        // notify - play content
                        playback.listenersHolder.forEach { it.onContentPlay(getHit("play", C.TIME_UNSET)) }
                    }
                }
                // The transition landed in another ad, so the next ad's play events are sent.
                if (isAd) {
                    playbackStates.currentAdHolder?.isPlayed = true
                    val hitMrEgg = getHit("mregg-play", C.TIME_UNSET)
                    playback.listenersHolder.forEach { it.onMrEggPlay(hitMrEgg) }
                    // notify ad playing
                    playback.listenersHolder.forEach { it.onAdPlaying(playbackStates.adType, playbackStates) }
                }
            }
            Player.DISCONTINUITY_REASON_SEEK -> {
                playback.listenersHolder.forEach { it.onPositionBufferedDurationChange(positionMs, bufferedMs, durationMs, playbackStates) }
                // set to the same position (it's triggered by application, user etc.).
                lastContentPartPositionMs = positionMs
            }
            Player.DISCONTINUITY_REASON_SKIP -> {
                val lastPeriodState = lastPeriodState
                if (lastPeriodState != null && lastPeriodState.currentAdHolder != null) {
                    playback.listenersHolder.forEach { it.onAdSkipped(lastPeriodState) }
                }
            }
        }
        // store last player states (inside player for play / stop events)
        // critical at the end (currentAdHolder)
        lastPeriodState = playbackStates
    }

    /**
     * Surface size changed event callback.
     */
    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        super.onSurfaceSizeChanged(width, height)
        // notify
        playback.listenersHolder.forEach { it.onSurfaceSizeChanged(width, height) }
    }

    /**
     * Handling timeline changes of content / ad.
     */
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        super.onTimelineChanged(timeline, reason)
        // on timeline changes retrieve and send states
        val playbackStates = playback.playbackStates
        // notify
        playback.listenersHolder.forEach { it.onTimelineChanged(reason, playbackStates) }
    }

    /**
     * Tracks changed callback - it's called when new track is available to be chosen or
     * track was changed.
     */
    override fun onTracksChanged(tracks: Tracks) {
        super.onTracksChanged(tracks)
        // get mapped track info
        playback.defaultTrackSelector.currentMappedTrackInfo?.let { mappedTrackInfo ->
            // iterate all renderers
            for (index in 0 until mappedTrackInfo.rendererCount) {
                // sorted set of track formats
                val tracksFormat = TreeSet<TrackTypeFormat>()
                // get tracksGroup dependent of index
                val trackGroups = mappedTrackInfo.getTrackGroups(index)
                val rendererType = mappedTrackInfo.getRendererType(index)
                // iterate all track groups
                for (groupIndex in 0 until trackGroups.length) {
                    // get formats
                    val trackGroup = trackGroups[groupIndex]
                    for (formatIndex in 0 until trackGroup.length) {
                        // get format and convert to TrackTypeFormat
                        val format = trackGroup.getFormat(formatIndex)
                        val parameters = playback.defaultTrackSelector.parameters
                        // Text counts as selected when any preferred text language is set; other
                        // types when any override exists for this renderer type; the flag applies
                        // to every format of that renderer.
                        val selected = if (rendererType == C.TRACK_TYPE_TEXT) {
                            parameters.preferredTextLanguages.isNotEmpty()
                        } else {
                            parameters.overrides.any { it.value.type == rendererType }
                        }
                        tracksFormat.add(SznExo2.Factory.convertFormatTrackTypeFormat(rendererType, format, selected))
                    }
                }

                // to list without cea and without tracks with id "-1"
                val noCeaFormats =
                    tracksFormat
                        .filter { track ->
                            track.containerMimeType != MimeTypes.APPLICATION_CEA608 &&
                                track.sampleMimeType != MimeTypes.APPLICATION_CEA608 &&
                                track.id != "-1"
                        }
                        .toMutableList()
                // add auto option for quality select
                when (rendererType) {
                    // The auto and no-text entries go first so they head the selection lists.
                    C.TRACK_TYPE_VIDEO -> noCeaFormats.add(0, SznExo2.Consts.TRACK_TYPE_VIDEO_AUTO_VALUE)
                    C.TRACK_TYPE_TEXT -> noCeaFormats.add(0, SznExo2.Consts.TRACK_TYPE_TEXT_NO_VALUE)
                    else -> {
                    }
                }
                // notify listeners
                playback.listenersHolder.forEach {
                    it.onTracksChanged(rendererType, noCeaFormats, playback.playbackStates)
                }
                // check if we can initialize playback (without some custom listener or sth similar)
                playback.pendingInitPlaybackParams?.let { initPlaybackParams ->
                    // check if key exists => prepare content for playback
                    initPlaybackParams.playbackVideoFormat?.let {
                        if (noCeaFormats.contains(it)) playback.setTrackTypeFormat(it)
                    }
                    initPlaybackParams.playbackAudioFormat?.let {
                        if (noCeaFormats.contains(it)) playback.setTrackTypeFormat(it)
                    }
                }
            }
            playback.pendingInitPlaybackParams?.let { initPlaybackParams ->
                // set initially text format
                initPlaybackParams.playbackTextFormat?.let { playback.setTrackTypeFormat(it) }
                // set initially playback speed
                playback.setPlaybackSpeed(initPlaybackParams.playbackSpeed)
                // mark as ready to play
                playback.pendingInitPlaybackParams = null
            }
        }
    }

    /**
     * Video size changed event.
     */
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super.onVideoSizeChanged(videoSize)
        // notify
        playback.listenersHolder.forEach { it.onVideoSizeChanged(videoSize.width, videoSize.height) }
    }

    /**
     * Volume changed event.
     */
    override fun onVolumeChanged(volume: Float) {
        super.onVolumeChanged(volume)
        // notify
        playback.listenersHolder.forEach { it.onVolumeChanged(volume) }
    }
}
