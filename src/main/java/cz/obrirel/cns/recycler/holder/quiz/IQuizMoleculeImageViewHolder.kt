/*
 * Default image binding shared by quiz view holders. It either loads a media's original-trim image
 * through Glide with a database caching callback or hides both the image and its source caption.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.GlideDbCachingCallback

interface IQuizMoleculeImageViewHolder {
    val image: ImageView
    val imageSource: TextView

    /**
     * Bind the image of the media to the view. If the media is null the view will be set to Gone
     */
    fun bindImage(media: Media?, documentUid: String?) {
        // Set before the null check, so a null media also clears the caption text.
        imageSource.text = media?.generateMediaSubtitle(imageSource.context)
        if (media != null) {
            image.visibility = View.VISIBLE
            imageSource.visibility = if (imageSource.text.isNullOrBlank()) View.GONE else View.VISIBLE
            // The trim may be null, in which case the resize call and trim-type lookup receive
            // null.
            val trim = media.trims?.get(Trims.TrimType.ORIGINAL.type)
            Glide.with(image)
                .asBitmap()
                .load(media.resizeDisplayMaxWidth(image.context, trim))
                .let { builder ->
                    with(CnsUtil) {
                        // with(CnsUtil) brings cachingListener into scope as an extension on the
                        // Glide builder. HideImageOnErrorListener is given this holder so a load
                        // error can hide its image.
                        builder.cachingListener(
                            GlideDbCachingCallback(
                                image.context,
                                documentUid,
                                media,
                                Trims.TrimType[trim?.trimType], HideImageOnErrorListener(this@IQuizMoleculeImageViewHolder)
                            )
                        ).into(image)
                    }
                }
        }
        if (media == null) {
            image.visibility = View.GONE
            imageSource.visibility = View.GONE
        }
    }
}
