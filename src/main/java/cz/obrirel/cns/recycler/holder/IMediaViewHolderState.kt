package cz.obrirel.cns.recycler.holder

/**
 * Interface used for providing state of the holder.
 * This will provide specific info of holders playback state
 */

public interface IMediaViewHolderState {

    /**
     * Flag if this holder is ended by the finish of playback
     */
    fun isFinished(): Boolean

    /**
     * Flag if this holder is currently playing media
     */
    fun isPlaying(): Boolean

    /**
     * Flag if this holder is currently paused (pause evet must be explicitly called onPlayerPaused)
     */
    fun isPaused(): Boolean

    /**
     * Flag if player is currently unreleased at the holder
     */
    fun isActive(): Boolean
}
