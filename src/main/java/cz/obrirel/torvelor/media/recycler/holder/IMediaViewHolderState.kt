package cz.obrirel.torvelor.media.recycler.holder

/**
 * Playback state of a single list item, compared against the shared media manager.
 */
interface IMediaViewHolderState {

    /**
     * @return true if the view is currently playing or is selected (paused)
     */
    fun isActive(): Boolean

    /**
     * @return true if the view is currently playing
     */
    fun isPlaying(): Boolean

    /**
     * @return true if the view is currently selected (paused)
     */
    fun isPaused(): Boolean

    /**
     * @return true if the view has finished playing
     */
    fun isFinished(): Boolean

}
