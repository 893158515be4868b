package cz.obrirel.cns.video

import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.exo2.iface.ImageListener

class DisplayWidthImageLoader<ListItem : Media>(
    private val holder: IVideoPlayerViewHolder<ListItem>,
    private val item: ListItem
) : (ImageListener) -> Unit {

    /**
     * Always requests the display-width image with the DEFAULT trim, whatever the Android version.
     */
    override fun invoke(imageListener: ImageListener) {
        // The trim is null when the item has no trims or no DEFAULT entry.
        val imageUrl = item.resizeDisplayMaxWidth(
            context = holder.getExoPlayerView().context, trimType = item.trims?.get(Trims.TrimType.DEFAULT)
        )
        holder.handleImageUrl(imageListener, imageUrl)
    }
}
