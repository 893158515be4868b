/*
 * Defines what a playback engine exposes: play, pause, resume, stop and release for a model, plus
 * read-only position, ad and casting state. Default bodies let implementers override only what
 * they support.
 */
package cz.obrirel.common.media.manager

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.video.IVideoHandler

interface IMediaPlayback {
    val isPlayingAd: Boolean

    val adModel: IMediaAdModel?

    val position: Long
        get() = -1L

    /**
     * Position, buffered position and duration all default to -1 when an implementer does not
     * override them.
     */
    val bufferedPosition: Long
        get() = -1L

    val duration: Long
        get() = -1L

    val isCasting: Boolean

    val ads: Collection<IMediaAdModel>
        get() = listOf()

    val adsStartPositionsMs: LongArray
        get() = LongArray(0)

    fun play(model: IBaseMediaModel)

    fun pause()

    fun resume()

    fun stop()

    fun release()

    /**
     * Every method below has an empty default body, so an implementer without that feature
     * silently ignores the call.
     */
    fun skipAd() {}

    fun clickAd() {}

    /** Fast forward current playback. */
    fun fastForward() {}

    /** Rewind current playback. */
    fun rewind() {}

    fun seekTo(newPositionMs: Long) {}

    fun setPlaybackSpeed(speed: Float) {
    }

    fun setMediaHandlingScreen(handlingScreen: IMediaServiceHandlingScreen) {}

    fun setVideoHandlingScreen(handlingScreen: IVideoHandler) {}

    fun toggleDataSaver(dataSaverOn: Boolean) {}
}
