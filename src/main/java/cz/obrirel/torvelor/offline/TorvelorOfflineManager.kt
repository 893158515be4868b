package cz.obrirel.torvelor.offline

import android.content.Context

import cz.obrirel.cns.BaseOfflineManager
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.util.SingletonHolder
import cz.obrirel.torvelor.model.organism.Carousel
import cz.obrirel.torvelor.offline.db.CarouselDatabase

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import offline.downloadImage
import offline.removeOutdatedCarousels

import org.json.JSONObject

import java.io.File
import java.io.IOException
import cz.obrirel.cns.util.CnsUtil.getIdWithTrim

/**
 * Torvelor specific OfflineManager. Handles saving of carousels and related media records to the cache.
 */
class TorvelorOfflineManager private constructor(context: Context) : BaseOfflineManager(context) {

    companion object {
        /**
         * Single instance of TorvelorOfflineManager
         */
        private val instanceHolder: SingletonHolder<TorvelorOfflineManager, Context> = SingletonHolder(::TorvelorOfflineManager)

        /**
         * Get singleton instance of TorvelorOfflineManager class
         *
         * @param context Application context
         *
         * @return Singleton instance of TorvelorOfflineManager
         */
        fun getInstance(context: Context): TorvelorOfflineManager {
            return instanceHolder.getInstance(context)
        }
    }

    /**
     * Save carousel to carousel table. If the carousel contains media they will be downloaded.
     * The carousel media are eventually refreshed.
     *
     * @param carousel Carousel object
     * @param mediaJSON Media field from the filter
     * @param trims List of trims
     */
    fun cacheCarousel(carousel: Carousel, mediaJSON: JSONObject, trims: List<WrapDownloadableTrim>) {
        // An empty carousel is not stored at all, so any earlier cached version and its files stay
        // untouched.
        if (carousel.mediaList.isEmpty()) {
            return
        }

        val componentId = carousel.componentId ?: return

        val rawJSON = carousel.rawJSON
        // A null or empty rawJSON counts as length 0, so nothing is stored or downloaded for it.
        if (rawJSON?.length?:0 > 0) {
            coroutineScope.launch {
                val carouselDatabase = CarouselDatabase.getInstance(context)

                // Get media of the new carousel
                val newMedia = carousel.mediaList.flatMap { media -> trims.map { media.getIdWithTrim(it.trimType.type) } }
                // Delete all old media
                val mediaDao = carouselDatabase.carouselMediaDao()
                // Records of this carousel whose ids are not in newMedia are stale and get removed
                // before the new data is saved.
                val oldCarouselMedia = mediaDao.getOldMediaForCarousel(componentId, newMedia)
                for (oldMediaRec in oldCarouselMedia) {
                    val path = oldMediaRec.path
                    if (path != null) {
                        // removeFile deletes the image's whole parent directory when it exists,
                        // i.e. the per media and trim directory.
                        removeFile(File(path))
                    }
                    carouselDatabase.mediaDao().delete(oldMediaRec)
                }

                // Save newest carousel data
                carouselDatabase.carouselDao().upsert(componentId, JSONObject(rawJSON), mediaJSON)
                CarouselDownloader.getInstance(context).downloadCarousel(carousel, trims)
            }
        }
    }

    /**
     * Delete all carousels and carousel media records that are outdated
     * and delete all images that are not used anymore.
     *
     * @param relativeMillis Millis expressing relative time for current time
     */
    fun deleteCarouselCacheOlderThan(relativeMillis: Long) {
        coroutineScope.launch { removeOutdatedCarousels(relativeMillis) }
    }

    /**
     * Save image that was downloaded into directory
     *
     * @param componentId Carousel component id
     * @param media Media object
     * @param link Link on downloaded media
     * @param trim Trim for image
     */
    internal suspend fun saveCarouselImage(componentId: String, media: Media, link: String, trim: String) {
        // Runs the action in the manager's coroutine context and suspends until it finishes.
        withContext(coroutineContext) { downloadImage(media, trim, componentId, link) }
    }

    /**
     * Directory for the images of the given media and trim; it is created if missing.
     */
    internal fun getMediaDir(media: Media, trim: String): File {
        // One directory per media id with trim, under filesDir/carousel, so removing a file can
        // drop its whole directory.
        val dir = File("${context.filesDir}/carousel/${media.getIdWithTrim(trim)}")
        dir.mkdirs()
        return dir
    }

    internal fun removeFile(f: File) {
        try {
            // A path without a parent deletes nothing.
            val parent = f.parent
            if (parent != null) {
                val parentFile = File(parent)
                // When the parent exists, everything in it goes, not only f.
                if (parentFile.exists()) {
                    // Delete whole directory
                    parentFile.deleteRecursively()
                } else {
                    // Delete just the image
                    f.delete()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
