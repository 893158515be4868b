package cz.obrirel.common.media.controls

/**
 * Implemented by screens that host a MediaMiniPlayer and keep their content above it.
 */
interface IMediaMiniPlayerControl {
    /**
     * Gets the mini player control view.
     */
    fun getMiniPlayerControl(): MediaMiniPlayer?

    /**
     * Called when the mini player should be toggled.
     */
    fun onMediaMiniPlayerToggle()

    /**
     * Applies the bottom margin below the mini player.
     */
    fun applyMediaMiniPlayerMargin(bottomMargin: Int): Boolean
}
