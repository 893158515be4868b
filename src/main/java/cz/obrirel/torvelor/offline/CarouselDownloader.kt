package cz.obrirel.torvelor.offline

import android.content.Context
import android.database.SQLException

import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.SingletonHolder
import cz.obrirel.torvelor.model.organism.Carousel
import cz.obrirel.torvelor.offline.db.CarouselDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import cz.obrirel.cns.util.CnsUtil.getIdWithTrim

/**
 * Carousel downloader
 */
class CarouselDownloader private constructor(context: Context) {

    companion object {
        /**
         * Singleton instance of CarouselDownloader
         */
        private val instanceHolder: SingletonHolder<CarouselDownloader, Context> = SingletonHolder(::CarouselDownloader)

        /**
         * Get singleton instance with application context
         *
         * @param context Application context
         *
         * @return Singleton CarouselDownloader instance
         */
        internal fun getInstance(context: Context): CarouselDownloader {
            return instanceHolder.getInstance(context)
        }
    }


    private val context: Context = context.applicationContext

    /**
     * Save the carousel image to the local filesystem and create carousel media record.
     *
     * @param componentId Carousel component id
     * @param media Media
     * @param trims List of trims
     */
    suspend fun downloadMedia(componentId: String, media: Media, trims: List<WrapDownloadableTrim>) {
        val carouselDatabase = CarouselDatabase.getInstance(context)
        val dao = carouselDatabase.mediaDao()

        var link: String? = null
        for (trim in trims) {
            // The lookup is repeated for every trim, but link is only reassigned while no record
            // exists, so a later trim can reuse the link from an earlier one.
            val carouselMediaEntity = dao.getMedium(media.uid.toString())
            if (carouselMediaEntity == null) {
                // get resized image
                val trimFile = media.trims?.get(trim.trimType)
                link = media.resizeDisplayMaxWidth(context, trimFile, trim.landscapeRequired)
            }
            // Runs on the default dispatcher; without network the trim is skipped entirely, with
            // no image saved and no relation added.
            withContext(Dispatchers.Default) {
                // If no internet is available
                if (!CommonUtil.isNetworkAvailable(context)) {
                    return@withContext
                }
                // If there is a link to the image, save the image
                if (link != null) {
                    // link is a captured var, so the compiler cannot smart-cast it inside the
                    // lambda; the null check above makes the assertion hold.
                    TorvelorOfflineManager.getInstance(context).saveCarouselImage(componentId, media, link!!, trim.trimType.type)
                } else {
                    try {
                        // Without a link only the relation for carousel and media is added
                        val carouselMediaDao = carouselDatabase.carouselMediaDao()
                        // The relation key combines media and trim type, so each trim of the same
                        // media gets its own row.
                        carouselMediaDao.upsert(componentId, media.getIdWithTrim(trim.trimType.type))
                    } catch (e: SQLException) {
                        // A database failure here only skips this trim's relation; remaining trims
                        // and media are still processed.
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Download all media for the carousel and save it to the media database
     *
     * @param carousel Carousel
     * @param trims List of trims
     */
    suspend fun downloadCarousel(carousel: Carousel, trims: List<WrapDownloadableTrim>) {
        // Carousels without a component id are ignored, since every record is keyed by it.
        val componentId = carousel.componentId ?: return
        for (media in carousel.mediaList) {
            downloadMedia(componentId, media, trims)
        }
    }
}
