/*
 * Shows a carousel row as a title above an image gallery. The companion's suspend create turns a
 * Carousel into a CarouselDataHolder, resolving one image location per media entry, and bind
 * pushes that prepared data into the GalleryView and title view. Create has to finish before bind,
 * because bind only reads the holder's ready title and list.
 */
package cz.obrirel.torvelor.recycler.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.gallery.item.GalleryItem
import cz.obrirel.gallery.widget.GalleryView
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.model.organism.Carousel
import cz.obrirel.torvelor.offline.db.CarouselDatabase

/**
 * ViewHolder for [Carousel].
 */
class CarouselViewHolder(view: View) : BaseViewHolder<CarouselViewHolder.CarouselDataHolder>(view) {

    /**
     * Main GalleryView.
     */
    private val galleryView: GalleryView = itemView.findViewById(R.id.gallery)

    private val titleView: TextView = itemView.findViewById(R.id.title)

    override val layout: Int get() = R.layout.item_carousel_layout

    override fun bind(item: CarouselDataHolder) {
        titleView.text = item.title
        galleryView.background = null
        // Each bind passes a new ArrayList built from the holder's list, and images are fitted
        // whole inside the gallery rather than cropped.
        galleryView.setImageList(ArrayList(item.galleryItems), ImageView.ScaleType.FIT_CENTER)
        galleryView.setBottomButtonVisibility(View.GONE)
        galleryView.setLeftRightButtonBackgroundResource(R.drawable.gallery_arrow_background)
        galleryView.setOnGalleryViewClickListener {
        }
    }

    /**
     * Holder for [CarouselViewHolder].
     */
    class CarouselDataHolder private constructor(val title: String, val galleryItems: List<GalleryItem>) {
        companion object {
            /**
             * Create is a suspend function because it queries CarouselDatabase. The resulting list
             * keeps the order and count of carousel.mediaList, with one gallery item per medium.
             */
            suspend fun create(
                context: Context,
                carousel: Carousel
            ): CarouselDataHolder {
                val db = CarouselDatabase.getInstance(context)
                // The lookup key combines the medium id with the ORIGINAL trim's type. When the
                // medium has no trims or no ORIGINAL entry, that type is passed as null.
                return CarouselDataHolder(carousel.getTitle(), carousel.mediaList.map { media ->
                    val trim = media.trims?.get(Trims.TrimType.ORIGINAL.type)
                    // prefer the offline stored copy, fall back to the resized url
                    val urlWithTrim = db.mediaDao().getMedium(with(CnsUtil) { media.getIdWithTrim(trim?.trimType) })?.path
                            ?: media.resizeDisplayMaxWidth(
                                    context,
                                    trim,
                                    true
                            )
                    GalleryItem(urlWithTrim, media.title, null)
                })
            }
        }
    }
}
