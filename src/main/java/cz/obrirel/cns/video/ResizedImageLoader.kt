/*
 * Loads a media item's image asynchronously by choosing an image URL from the platform version and
 * handing it to the listener. The holder's player view supplies the context, and the caller always
 * receives null.
 */
package cz.obrirel.cns.video

import android.graphics.Bitmap
import android.os.Build
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.exo2.iface.ImageListener

class ResizedImageLoader<ListItem : Media>(
    private val holder: IVideoPlayerViewHolder,
    private val item: ListItem
) : (ImageListener) -> Bitmap? {

    override fun invoke(imageListener: ImageListener): Bitmap? {
        // Only versions above S (API 31) get the display-width URL with the default trim. For
        // example, API 32 takes this branch, while API 31 and below get a 320 px wide URL with the
        // square trim.
        val imageUrl = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                item.resizeDisplayMaxWidth(
                    context = holder.exoPlayerView.context,
                    trimType = item.trims?.get(Trims.TrimType.DEFAULT)
                )
            } else {
                item.resizeByWidthPx(
                    context = holder.exoPlayerView.context,
                    targetWidthPx = 320,
                    trimType = item.trims?.get(Trims.TrimType.SQUARE)
                )
            }
        // Running inside with(holder) makes the holder the implicit receiver for handleImageUrl.
        with(holder) { imageListener.handleImageUrl(imageUrl) }
        // The image is delivered later through the listener.
        return null
    }
}
