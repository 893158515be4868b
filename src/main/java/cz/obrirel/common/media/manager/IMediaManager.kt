/*
 * Contract for one player. The play, pause, resume and stop calls drive it, and progress, ads and
 * casting are read back from it. Seek, skip, ad, speed and screen hooks do nothing by default and
 * the position getters return 0, so a player without these features need not implement them.
 */
package cz.obrirel.common.media.manager

import cz.obrirel.common.media.browsing.IAutoPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.video.IVideoHandler

/**
 * One player behind MediaPlaybackManager: TtsPlaybackManager or PodcastPlaybackManager.
 * It builds its session intent and actions (IMediaSessionManager) and takes the car player's
 * custom actions (IAutoPlaybackManager). The manager reports its state to the registered IMediaManagerCallback.
 */
interface IMediaManager : IMediaSessionManager, IAutoPlaybackManager {

    enum class PlaybackType {
        TTS,
        PODCAST
    }

    /**
     * Lets callers tell the two players apart without type checks.
     */
    val playbackType: PlaybackType

    /** The model being played, null when idle. */
    val playbackModel: IBaseMediaModel?

    var percentProgress: Int

    /**
     * Buffered part of the media, in percent.
     */
    var percentBuffered: Int

    val isCasting: Boolean

    val isPlayingAd: Boolean

    fun play(model: IBaseMediaModel)

    fun pause()

    fun resume()

    fun stop()

    fun release()

    fun seekTo(positionMs: Long) {}

    fun fastForward() {}

    fun rewind() {}

    fun skipAd() {}

    fun clickAd() {}

    fun setPlaybackSpeed(speed: Float) {}

    fun toggleDataSaver(enable: Boolean) {}

    /**
     * Callbacks registered here receive the player's state events; MediaPlaybackManager registers
     * itself with both players.
     */
    fun addListener(listener: IMediaManagerCallback)

    fun removeListener(listener: IMediaManagerCallback)

    fun setMediaHandlingScreen(handlingScreen: IMediaServiceHandlingScreen?) {}

    fun setVideoHandlingScreen(handler: IVideoHandler?) {}

    fun getAdModel(): IMediaAdModel? = null

    fun getAds(): Collection<IMediaAdModel> = emptyList()

    /**
     * Start positions of the ads in milliseconds; empty when there are none.
     */
    fun getAdsStartPositionsMs(): LongArray = LongArray(0)

    fun getBufferedPosition(): Long = 0L

    fun getDuration(): Long = 0L

    fun getPosition(): Long = 0L
}
