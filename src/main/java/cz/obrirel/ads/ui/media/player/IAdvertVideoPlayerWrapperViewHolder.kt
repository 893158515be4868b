package cz.obrirel.ads.ui.media.player

import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.widget.Exo2PlayerView

/**
 * Delegates player view and media to the wrapped holder; both read as null when no holder is
 * wrapped.
 */
interface IAdvertVideoPlayerWrapperViewHolder: IBaseAdvertVideoViewHolder, IAdvertVideoPlayerWrapper {
    /**
     * Taken from the wrapped video player view holder, setter is ignored
     */
    override var exoAdvertPlayerView: Exo2PlayerView?
        get() = videoPlayerViewHolder?.exoAdvertPlayerView
        set(_) { }

    /**
     * Taken from the wrapped video player view holder, setter is ignored
     */
    override var media: Media?
        get() = videoPlayerViewHolder?.media
        set(_) { }
}
