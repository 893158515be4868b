/*
 * Downloads a table image and scales it to fit the table dimension limits. It then puts it into a
 * placeholder drawable already placed in a TextView's HTML text. Finally it re-sets that text on
 * the main thread so the new bitmap is drawn.
 */
package cz.obrirel.cns.recycler.holder

import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.Glide
import cz.obrirel.cns.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TableImageLoader(
    val holder: TableMoleculeViewHolder,
    val url: String,
    val handler: TableMoleculeViewHolder.TableHTMLHandler,
    val drawable: TableMoleculeViewHolder.TableHTMLHandler.CustomBitmapDrawable
) {
    suspend fun load() {
        try {
            // submit().get() blocks until Glide delivers the bitmap, so load must run on a
            // background dispatcher.
            val bitmap = Glide.with(holder.itemView.context).asBitmap().load(url).submit().get()

            val drawableBitmap = BitmapDrawable(holder.itemView.resources, bitmap)

            val maxWidth = handler.htmlTextView.resources.getDimensionPixelSize(R.dimen.table_image_width)
            val maxHeight = handler.htmlTextView.resources.getDimensionPixelSize(R.dimen.table_image_height)
            // Fractional ratios: a 300 px limit over a 200 px image gives 1.5, over a 400 px image
            // gives 0.75, so the image is scaled to fit the limits.
            val widthRatio = maxWidth.toFloat() / drawableBitmap.intrinsicWidth
            val heightRatio = maxHeight.toFloat() / drawableBitmap.intrinsicHeight
            // The smaller ratio keeps the aspect ratio and keeps both sides within the limits,
            // which can also enlarge a small image. For example, limits 300x200 with a 600x200
            // image give 0.5 and 1.0, so 0.5 is used and the result is 300x100.
            val ratio = if (widthRatio < heightRatio) widthRatio else heightRatio
            val width = (drawableBitmap.intrinsicWidth * ratio).toInt()
            val height = (drawableBitmap.intrinsicHeight * ratio).toInt()
            drawableBitmap.setBounds(0, 0, width, height)

            // The placeholder wraps the real bitmap and takes the same bounds, so the text layout
            // reserves the scaled size.
            drawable.drawable = drawableBitmap
            drawable.setBounds(0, 0, width, height)

            //cant do the next line in the background thread
            withContext(Dispatchers.Main) {
                // Assigning the same text makes the TextView lay out and draw again with the
                // updated drawable.
                handler.htmlTextView.text = handler.htmlTextView.text
            }
        } catch (e: Exception) {
            // Any failure is only printed, and the placeholder keeps its previous content.
            e.printStackTrace()
        }
    }
}
