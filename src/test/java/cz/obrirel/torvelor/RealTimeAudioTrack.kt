/*
 * Shadows AudioTrack so that its playback head advances with the wall clock at the track's sample
 * rate and never passes what was written. played adds the frames counted before the last pause to
 * those elapsed since play, which since marks. Pause and stop freeze the count, and flush resets
 * it.
 */
package cz.obrirel.torvelor

import android.media.AudioTrack
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * The device's sound output as the app meets it on a phone: what the player writes is played in real time,
 * so an episode lasts its length and can be paused. Robolectric's AudioTrack reports all that was written
 * as played at once, so the player ends an episode as soon as it has handed it over.
 * Named in robolectric.properties for the app's tests and the start.
 */
@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    @RealObject lateinit var track: AudioTrack
    private var playedBefore = 0L
    private var since = -1L

    /**
     * Frames since play are the elapsed nanoseconds times the sample rate divided by 10^9; for
     * example, 0.5 s at 44100 Hz adds 22050 frames. A negative since means the track is not
     * playing.
     */
    private fun played(): Long = playedBefore +
        (if (since < 0) 0L else (System.nanoTime() - since) * track.sampleRate / 1_000_000_000L)

    @Implementation override fun play() {
        super.play()
        // A second play while playing keeps the earlier start time.
        if (since < 0) since = System.nanoTime()
    }

    @Implementation protected fun native_pause() {
        // The cap at the frames written keeps a paused position from running ahead of the data.
        playedBefore = played().coerceAtMost(super.getPlaybackHeadPosition().toLong())
        since = -1L
    }

    @Implementation protected fun native_stop() = native_pause()

    @Implementation override fun flush() {
        super.flush()
        playedBefore = 0L
        // After a flush, a playing track counts from now again.
        if (since >= 0) since = System.nanoTime()
    }

    @Implementation override fun getPlaybackHeadPosition(): Int =
        played().coerceAtMost(super.getPlaybackHeadPosition().toLong()).toInt()
}
