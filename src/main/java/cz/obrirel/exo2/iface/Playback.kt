/*
 * Declares how callers drive a player. They attach a PlayerWidget and a debug TextView, set a
 * Media, and control transport, preview, cast and media-session behaviour. They read state through
 * the snapshot, the listener holder and the ad handler properties.
 */
package cz.obrirel.exo2.iface

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.media3.common.C
import cz.obrirel.exo2.SznExo2

interface Playback {
    fun withView(view: PlayerWidget?)

    fun setPlaybackSpeed(speed: Float)

    fun withDebugView(view: TextView)

    fun play()

    fun pause()

    fun prepare()

    fun stop()

    fun startPreview()

    fun pausePreview()

    fun finishPreview()

    fun startCastSession(sessionIntent: Intent)

    fun endCastSession()

    fun toggleCast(activate: Boolean)

    fun toggleMediaSessionControls(enable: Boolean)

    fun toggleNotificationPlayerConnection(connect: Boolean)

    fun switchViewWithMedia(oldView: PlayerWidget, newView: PlayerWidget?)

    fun switchView(oldView: PlayerWidget, newView: PlayerWidget?)

    fun saveState()

    fun restoreState()

    val castContextId: String

    /**
     * positionMs defaults to Media3's C.TIME_UNSET and playbackParameters to null, so
     * setMedia(media) gives no explicit start position or parameters.
     */
    fun setMedia(media: Media, positionMs: Long = C.TIME_UNSET, playbackParameters: SznPlaybackParameters? = null)

    val playerWidget: PlayerWidget?

    val currentMedia: Media?

    val playbackStates: PlaybackStatesSnapshot

    fun setMute(enable: Boolean)

    fun seekTo(positionMs: Long)

    /**
     * fastForward and rewind both default step to SznExo2.Consts.TEN_SEC_MS.
     */
    fun fastForward(step: Long = SznExo2.Consts.TEN_SEC_MS)

    fun rewind(step: Long = SznExo2.Consts.TEN_SEC_MS)

    /**
     * Seeks Default position for current media.
     */
    fun seekToDefaultPosition()

    fun setTrackTypeFormat(trackTypeFormat: TrackTypeFormat)

    var savedState: Bundle?

    val isMuted: Boolean

    /**
     * Applies audio attributes to the player.
     */
    fun applyAudioAttributes()

    val playbackParameters: SznPlaybackParameters

    /**
     * The type is Any?, so callers must cast the token themselves and handle null.
     */
    val mediaSessionToken: Any?

    val listenersHolder: ListenersHolder

    val adActionHandler: AdActionHandler

    fun release()
}
