package cz.obrirel.ads.ui.media.player

/**
 * Gives access to a nested video player view holder, which may be absent.
 */
interface IAdvertVideoPlayerWrapper {
    /**
     * Holder of the video player view
     */
    val videoPlayerViewHolder: IAdvertVideoPlayerViewHolder?
}
