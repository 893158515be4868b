package cz.obrirel.common.media.manager

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaAdModel

/**
 * Receives playback state changes from an [IMediaManager]; every callback passes the manager and
 * the model it concerns, so one callback can serve several managers.
 */
interface IMediaManagerCallback {
    /**
     * Called when playback starts for a model.
     * @param mediaManager Current audio playback manager ([IMediaManager]).
     * @param model Model which playback just started.
     */
    fun onStarted(mediaManager: IMediaManager, model: IBaseMediaModel)

    /**
     * Called when playback pauses for a model.
     * @param mediaManager Current audio playback manager ([IMediaManager]).
     * @param model Model which playback just paused.
     * @param keepInForeground If set to `true`, the playback should be kept in the foreground.
     */
    fun onPaused(mediaManager: IMediaManager, model: IBaseMediaModel, keepInForeground: Boolean = false)

    /**
     * Called when playback resumes for a model.
     * @param mediaManager Current audio playback manager ([IMediaManager]).
     * @param model Model which playback just resumed.
     */
    fun onResumed(mediaManager: IMediaManager, model: IBaseMediaModel)

    /**
     * Called when playback reaches the end of a model.
     * @param mediaManager Current audio playback manager ([IMediaManager]).
     * @param model Model which playback has finished.
     */
    fun onFinished(mediaManager: IMediaManager, model: IBaseMediaModel)

    /**
     * Called when playback is stopped for a model.
     * @param mediaManager Current audio playback manager ([IMediaManager]).
     * @param model Model which playback was just stopped.
     */
    fun onStopped(mediaManager: IMediaManager, model: IBaseMediaModel)

    /**
     * Called when playback fails for a model.
     * @param mediaManager Current audio playback manager ([IMediaManager]).
     * @param model Model which playback has failed.
     * @param errorCode Specification for the error type.
     */
    fun onError(mediaManager: IMediaManager, model: IBaseMediaModel, errorCode: Int)

    /**
     * Called in regular intervals with absolute position and buffered position.
     * @param mediaManager Current audio playback manager ([IMediaManager]).
     * @param model Model which is being played.
     * @param position Current position in the media stream.
     * @param bufferedPosition Currently buffered position.
     */
    fun onPositionAbsolute(mediaManager: IMediaManager, model: IBaseMediaModel, position: Long, bufferedPosition: Long)

    /**
     * Called in regular intervals with relative values to the whole length.
     * @param mediaManager Current audio playback manager ([IMediaManager]).
     * @param model Model which is being played.
     * @param positionPercent Relative value of the position in the media stream (in range 0-100).
     * @param bufferedPercent Relative value of the buffered position in the media stream (in range 0-100).
     */
    fun onPositionRelative(
        mediaManager: IMediaManager,
        model: IBaseMediaModel,
        positionPercent: Int,
        bufferedPercent: Int
    )

    /**
     * Called when user identifies the stream position that should be set.
     * @param mediaManager Current audio playback manager ([IMediaManager]).
     * @param model Model which was seeked.
     * @param newPositionMs The value that is being set (in milliseconds)
     * @param neededBufferMs Currently buffered position (in milliseconds)
     */
    fun onSeek(mediaManager: IMediaManager, model: IBaseMediaModel, newPositionMs: Long, neededBufferMs: Long)

    /**
     * Reports the playback position of a model together with whether its playback has finished, so
     * progress can be stored for that model.
     */
    fun onMediaProgressUpdate(
        mediaManager: IMediaManager,
        model: IBaseMediaModel,
        position: Long,
        isFinished: Boolean)

    /**
     * Called when ad for a model starts playing.
     * @param mediaManager Current audio playback manager ([IMediaManager]).
     * @param model Current model being played.
     * @param adModel Active ad model.
     */
    fun onAdPlaying(mediaManager: IMediaManager, model: IBaseMediaModel, adModel: IMediaAdModel)

    /**
     * Called when ad for a model stops playing.
     * @param mediaManager Current audio playback manager ([IMediaManager]).
     * @param model Current model being played.
     * @param adModel just stopped ad model.
     */
    fun onAdStopped(mediaManager: IMediaManager, model: IBaseMediaModel, adModel: IMediaAdModel)

    /**
     * Called when ad for a model was clicked
     * @param mediaManager Current audio playback manager ([IMediaManager]).
     * @param model Current model being played.
     * @param adModel just clicked ad model.
     */
    fun onAdClicked(mediaManager: IMediaManager, model: IBaseMediaModel, adModel: IMediaAdModel)

    /**
     * Called when the list of ads for a media was loaded
     * @param mediaManager Current audio playback manager ([IMediaManager]).
     * @param model Current model being played.
     * @param adModels just loaded models.
     */
    fun onAdsLoaded(mediaManager: IMediaManager, model: IBaseMediaModel, adModels: Collection<IMediaAdModel>)

    /**
     * Called when the cast starts.
     *
     * @param mediaManager Current audio playback manager ([IMediaManager]).
     * @param model Currently playing media model.
     */
    fun onCastStarted(mediaManager: IMediaManager, model: IBaseMediaModel)

    /**
     * Called when the cast finishes.
     *
     * @param mediaManager Current audio playback manager ([IMediaManager]).
     * @param model Currently playing media model.
     */
    fun onCastFinished(mediaManager: IMediaManager, model: IBaseMediaModel)

    /**
     * Called when the playback speed changes; newSpeed is the rate now in effect, as passed to
     * [IMediaPlayback.setPlaybackSpeed].
     */
    fun onPlaybackSpeedChange(mediaManager: IMediaManager, model: IBaseMediaModel, newSpeed: Float)
}
