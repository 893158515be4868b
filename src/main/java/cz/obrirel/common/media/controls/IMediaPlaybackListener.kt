/*
 * Defines callbacks for each stage of a media playback, from init and ads through start, pause,
 * resume, seeking and speed changes to stop, finish or error. Every method has an empty default
 * body, so implementers override only what they handle.
 */
package cz.obrirel.common.media.controls

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.common.media.online.IOnlineMediaModel

interface IMediaPlaybackListener {
    fun onInitPlayback(model: IBaseMediaModel) {}

    /**
     * The model parameter is nullable, so overrides must handle a null model.
     */
    fun onOnlineHandlerLoaded(model: IOnlineMediaModel?) {}

    fun onAdsLoaded(model: IBaseMediaModel, ads: Collection<IMediaAdModel>) {}

    fun onStartPlayback(model: IBaseMediaModel) {}

    fun onPausePlayback() {}

    fun onResumePlayback() {}

    fun onAdPlaying(ad: IMediaAdModel) {}

    fun onAdStopped(ad: IMediaAdModel) {}

    fun onStopPlayback() {}

    fun onFinishedPlayback(model: IBaseMediaModel) {}

    fun onChangePlaybackSpeed(playbackSpeed: Float) {}

    fun onSeek(position: Long) {}

    fun onRewind() {}

    fun onFastForward() {}

    fun onPlaybackError(model: IBaseMediaModel, errorCode: Int) {}
}
