/*
 * Relays ExoPlayer analytics callbacks to the listeners held by the playback: audio decoder
 * disable and enable become mute changes, and audio or video input format changes become
 * track-format notifications. Each handler first runs the interface default, then reads the
 * playback's listeners, playbackStates and track selector parameters at call time.
 */
package cz.obrirel.exo2.model

import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener

import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.SznExo2Playback

/**
 * Default player analytics listener
 *
 * @property playback Player
 */
@OptIn(UnstableApi::class)
internal class DefaultSznExo2PlayerAnalyticsListener(private val playback: SznExo2Playback) : AnalyticsListener {

    override fun onAudioDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
        super.onAudioDisabled(eventTime, decoderCounters)

        // Disabling the audio decoder is reported as muted (true), even though playback itself may
        // continue.
        playback.listenersHolder.listeners.forEach { it.onAudioMuteChange(true, playback.playbackStates) }
    }

    override fun onAudioEnabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
        super.onAudioEnabled(eventTime, decoderCounters)

        // Re-enabling the audio decoder is reported as unmuted (false).
        playback.listenersHolder.listeners.forEach { it.onAudioMuteChange(false, playback.playbackStates) }
    }

    override fun onAudioInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        super.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation)

        // True when any track-selection override in the current selector parameters targets an
        // audio track group; it is recomputed on every format change.
        val isOverridden = playback.defaultTrackSelector.parameters.overrides.values.any { it.type == C.TRACK_TYPE_AUDIO }

        // The media3 Format is converted into the library's track-format type, tagged with the
        // track type and override flag.
        val audioFormat = SznExo2.Factory.convertFormatTrackTypeFormat(
            C.TRACK_TYPE_AUDIO,
            format,
            isOverridden
        )

        playback.listenersHolder.listeners.forEach { it.onTrackTypeFormatChange(audioFormat, playback.playbackStates) }
    }

    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation)

        // Only video overrides count here, so an audio-only override leaves this false.
        val isOverridden = playback.defaultTrackSelector.parameters.overrides.values.any { it.type == C.TRACK_TYPE_VIDEO }

        val videoFormat = SznExo2.Factory.convertFormatTrackTypeFormat(
            C.TRACK_TYPE_VIDEO,
            format,
            isOverridden
        )

        // Every listener receives the same converted format together with the current
        // playbackStates.
        playback.listenersHolder.listeners.forEach { it.onTrackTypeFormatChange(videoFormat, playback.playbackStates) }
    }
}
