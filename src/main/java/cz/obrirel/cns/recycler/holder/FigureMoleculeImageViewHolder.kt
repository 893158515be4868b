/*
 * Shows a figure molecule's image in a list row and opens it in a virtual gallery on tap. bind
 * draws the image first and then calls the base bind. The image height comes from the item's trim
 * scaled to the screen width, or 16:9 when no size or trim is known. Glide loads the bitmap
 * through a caching listener that records it against the document's uid. Subclasses can change the
 * trim passed to the gallery or replace bindImage.
 */
package cz.obrirel.cns.recycler.holder

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import cz.obrirel.cns.R
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.FigureMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.GlideDbCachingCallback
import cz.obrirel.cns.util.IVirtualGalleryOpen
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.make16to9
import cz.obrirel.common.util.kexts.setLpheight
import cz.obrirel.common.util.kexts.setVisible

open class FigureMoleculeImageViewHolder(itemView: View) : FigureMoleculeBaseViewHolder(itemView),
    IVirtualGalleryOpen.IGalleryListener {
    /**
     * Set by the owner of the holder; while null, tapping the image does nothing.
     */
    override var virtualGalleryListener: IVirtualGalleryOpen? = null

    var image: ImageView = itemView.findViewById(R.id.figure_molecule_image)
    /**
     * Trim type handed to the gallery on open, not the trim used to size or load the row image.
     */
    open val galleryTrim: Trims.TrimType =
        Trims.TrimType.ORIGINAL

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override val layout: Int get() = R.layout.item_molecule_figure

    override fun bind(item: FigureMolecule) {
        bindImage(item)
        super.bind(item)
    }

    open fun bindImage(item: FigureMolecule) {
        // Without media the image is cleared, hidden and made unclickable before returning, so
        // nothing from a previous bind stays visible or clickable.
        val media = item.media ?: run {
            Glide.with(image.context).clear(image)
            image.setVisible(false)
            image.setOnClickListener(null)
            return
        }
        image.setVisible(true)
        // Falls back to 0 when the view has no activity, which gives a height of 0 in the trim
        // branch below.
        val widthPixels = itemView.getActivity()?.let { with(CnsUtil) { it.currentScreenSize } }?.width ?: 0
        val trim = media.trims?.get(item.trimKey)
        // Example: a 1080 px wide screen and a 1600x900 trim give a scale of 0.675 and a height of
        // 607 px, since toInt drops the fraction.
        if (media.hasDefinedSize() && trim != null) {
            // keep the trim's aspect ratio at the full screen width
            val scale = widthPixels.toFloat() / trim.trimW
            val height = (scale * trim.trimH).toInt()
            image.setLpheight(height)
        } else {
            image.make16to9()
        }
        // Resets the row to wrap content so it follows the image height set just above.
        itemView.setLpheight(ViewGroup.LayoutParams.WRAP_CONTENT)
        // Loads a bitmap resized for the display width using the selected trim, which may be null.
        val request: RequestBuilder<Bitmap> = Glide.with(image.context).asBitmap()
            .load(media.resizeDisplayMaxWidth(image.context, trim))
        // The caching callback gets the context, document uid, media and trim type; its first
        // lambda invalidates the image and its second does nothing.
        CnsUtil.cachingListener(
            request,
            GlideDbCachingCallback(
                image.context,
                item.docUid,
                media,
                Trims.TrimType[trim?.trimType],
                { image.invalidate() },
                { }
            )
        ).into(image)
        // Replaced on every bind, so a tap always opens the media of the current item.
        image.setOnClickListener {
            virtualGalleryListener?.onVirtualGalleryOpen(itemView.context, media, galleryTrim)
        }
    }
}
