/*
 * Combines video-player wrapping and scroll listening for holders placed inside an AdvertFrame.
 * The video player holder is resolved through the frame last passed to setAdvertFrame, so it is
 * null until a non-null frame is set.
 */
package cz.obrirel.ads.ui.holder

import cz.obrirel.ads.ui.media.player.IAdvertVideoPlayerViewHolder
import cz.obrirel.ads.ui.media.player.IAdvertVideoPlayerWrapperViewHolder
import cz.obrirel.ads.ui.recycler.IAdvertScrollListener
import cz.obrirel.ads.ui.widget.AdvertFrame

/**
 * Interface for create a [IAdvertViewHolder] under [AdvertFrame]
 */
interface IAdvertFrameViewHolder
    : IAdvertVideoPlayerWrapperViewHolder, IAdvertScrollListener {

    fun setAdvertFrame(frame: AdvertFrame?)

    fun getAdvertFrame(): AdvertFrame?

    override val videoPlayerViewHolder: IAdvertVideoPlayerViewHolder?
        get() = getAdvertFrame()?.videoPlayerViewHolder
}
