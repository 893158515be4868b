/*
 * Loads a media item's image asynchronously: it builds an image URL with the item's default trim,
 * passes that URL to the listener and returns no bitmap.
 */
package cz.obrirel.cns.video

import android.graphics.Bitmap
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.exo2.iface.ImageListener

class DisplayWidthImageLoader<ListItem : Media>(
    private val holder: IVideoPlayerViewHolder,
    private val item: ListItem
) : (ImageListener) -> Bitmap? {

    override fun invoke(imageListener: ImageListener): Bitmap? {
        // If the item has no trims, trimType is passed as null.
        val imageUrl = item.resizeDisplayMaxWidth(
            context = holder.exoPlayerView.context, trimType = item.trims?.get(Trims.TrimType.DEFAULT)
        )
        // The call runs inside with(holder) so the holder is the implicit receiver when
        // handleImageUrl resolves.
        with(holder) { imageListener.handleImageUrl(imageUrl) }
        // The image is delivered later through the listener.
        return null
    }
}
