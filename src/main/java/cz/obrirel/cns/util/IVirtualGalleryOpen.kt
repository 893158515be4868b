package cz.obrirel.cns.util

import android.content.Context

import cz.obrirel.cns.R
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.stat.CnsStatUtilImpl
import cz.obrirel.gallery.item.Gallery
import cz.obrirel.gallery.item.GalleryItem

/**
 * Opens a gallery over the media returned by getMediaForVirtualGallery.
 */
interface IVirtualGalleryOpen {

    public interface IGalleryListener {
        var virtualGalleryListener: IVirtualGalleryOpen?
    }

    /**
     * @see Trims.TrimType
     * @see Trims
     * @param context Android Context
     * @param initMedia media shown first
     * @param requestedTrim trim used to resize the images
     */
    fun onVirtualGalleryOpen(context: Context, initMedia: Media, requestedTrim: Trims.TrimType?) {

        // If initMedia is not in the list, indexOf yields -1 and that is passed as the start
        // position.
        val list = getMediaForVirtualGallery()
        val startFrom = list.indexOf(initMedia)

        val galleryItems = list.map {
            // A null requestedTrim or a media without that trim passes null to
            // resizeDisplayMaxWidth.
            val absoluteMedia = it.resizeDisplayMaxWidth(context, it.trims?.get(requestedTrim), true)
            GalleryItem(absoluteMedia, it.mediaTitle, it.generateMediaSubtitle(context))
        }

        // Counted before the gallery is built and shown, so a failure in show still records an
        // open.
        CnsStatUtilImpl.hitGalleryOpen()

        Gallery
                .with(context, galleryItems)
                .setSelectedImagePosition(startFrom)
                .setGridIcon(true)
                .setGalleryTheme(R.style.GalleryThemeWithFont)
                .setGridThemeForGallery(R.style.GalleryGridTheme)
                .setInfinity(true)
                .show()
    }

    /**
     * Supplies, in display order, every media the gallery can page through.
     */
    fun getMediaForVirtualGallery(): List<Media>
}
