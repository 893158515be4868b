package cz.obrirel.ads.ui.media.player

import cz.obrirel.ads.ui.holder.IBaseAdvertViewHolder
import cz.obrirel.ads.ui.media.AdvertPlayerManager
import cz.obrirel.ads.ui.recycler.IAdvertReusableViewHolder
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.widget.Exo2PlayerView

/**
 * Common state for video advert holders; all three properties are nullable and may be unset until
 * binding.
 */
interface IBaseAdvertVideoViewHolder: IBaseAdvertViewHolder, IAdvertReusableViewHolder {

    /**
     * Player manager used by this view holder
     */
    var advertPlayerManager: AdvertPlayerManager?

    /**
     * Player view of this view holder
     */
    var exoAdvertPlayerView: Exo2PlayerView?

    /**
     * Media bound to the player
     */
    var media: Media?
}
