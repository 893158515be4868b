package cz.obrirel.cns.video

import android.os.Build
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.exo2.iface.ImageListener

class ResizedImageLoader<ListItem : Media>(
    private val holder: IVideoPlayerViewHolder<ListItem>,
    private val item: ListItem
) : (ImageListener) -> Unit {

    override fun invoke(imageListener: ImageListener) {
        // Above Android S the display-width URL with the DEFAULT trim is used; otherwise a 320 px
        // wide image with the SQUARE trim.
        val imageUrl = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                item.resizeDisplayMaxWidth(
                    context = holder.getExoPlayerView().context,
                    trimType = item.trims?.get(Trims.TrimType.DEFAULT)
                )
            } else {
                // Fixed width in pixels, independent of the display size.
                item.resizeByWidthPx(
                    context = holder.getExoPlayerView().context,
                    targetWidthPx = 320,
                    trimType = item.trims?.get(Trims.TrimType.SQUARE)
                )
            }
        holder.handleImageUrl(imageListener, imageUrl)
    }
}
