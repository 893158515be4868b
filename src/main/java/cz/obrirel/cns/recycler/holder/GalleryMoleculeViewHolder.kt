/*
 * Fills a gallery view from a gallery molecule's media list and collapses the row when the list is
 * empty. Each media item becomes a GalleryItem with a resized URL, a title and a subtitle. A tap
 * records a gallery-open statistic and opens the full gallery at the tapped position. The item
 * list is shared between bind and the click listener.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.view.ViewGroup
import cz.obrirel.cns.R
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.GalleryMolecule
import cz.obrirel.cns.stat.CnsStatUtilImpl
import cz.obrirel.cns.widget.GalleryMoleculeView
import cz.obrirel.common.util.kexts.setLpheight
import cz.obrirel.gallery.item.Gallery
import cz.obrirel.gallery.item.GalleryItem

open class GalleryMoleculeViewHolder(
    itemView: View,
) :
    BaseContentViewHolder<GalleryMolecule>(itemView) {

    override val layout: Int get() = R.layout.item_molecule_gallery

    open var gallery: GalleryMoleculeView = itemView.findViewById(R.id.gallery_molecule_view)
    open val trim: Trims.TrimType = Trims.TrimType.ORIGINAL
    val galleryItems : ArrayList<GalleryItem> = ArrayList<GalleryItem>()

    override fun bind(item: GalleryMolecule) {
        // Holders are reused, so without clearing, items from earlier binds would pile up.
        galleryItems.clear()
        val galleryData = item.mediaList
        if (galleryData.isNotEmpty()) {
            galleryData.forEach {
                galleryItems.add(
                            GalleryItem(
                                it.resizeDisplayMaxWidth(itemView.context, it.trims?.get(trim), true),
                                it.mediaTitle,
                                it.generateMediaSubtitle(itemView.context)
                            )
                )
            }
        }
        gallery.setData(galleryItems)
        // A height of 0 hides an empty gallery row while it stays in the list.
        if(galleryItems.isNotEmpty()){
            itemView.setLpheight(ViewGroup.LayoutParams.WRAP_CONTENT)
        }else{
            itemView.setLpheight(0)
        }

        gallery.setOnGalleryMoleculeClickListener(object : GalleryMoleculeView.OnGalleryMoleculeClickListener {
            // Reads galleryItems when the tap happens, so a later bind changes what this listener
            // opens.
            override fun onGalleryMoleculeClick(position: Int) {
                CnsStatUtilImpl.hitGalleryOpen()
                // Opens at the tapped position with the grid icon, both gallery themes and
                // infinite scrolling turned on.
                Gallery.with(gallery.context, galleryItems).setSelectedImagePosition(position).setGridIcon(true).setGalleryTheme(
                    R.style.GalleryThemeWithFont).setGridThemeForGallery(R.style.GalleryGridTheme).setInfinity(true).show()
            }
        })
    }
}
