/*
 * Error callback that collapses a gallery item by setting its layout height to zero, ignoring the
 * exception.
 */
package cz.obrirel.cns.recycler.holder

import cz.obrirel.common.util.kexts.setLpheight

class VideoGalleryErrorHandler(val holder: VideoGalleryMoleculeViewHolder.VideoGalleryMediaViewHolder) : (Exception) -> (Unit) {
    override fun invoke(exception: Exception) {
        holder.itemView.setLpheight(0)
    }
}
