package offline

import cz.obrirel.torvelor.offline.TorvelorOfflineManager
import cz.obrirel.torvelor.offline.db.CarouselDatabase
import java.io.File

/**
 * Removes carousels that are older than [olderThan], together with their outdated media files and records.
 */
internal suspend fun TorvelorOfflineManager.removeOutdatedCarousels(olderThan: Long) {
    val db = CarouselDatabase.getInstance(context)
    val outdatedCarousels = db.carouselDao().getOlderThanRelative(olderThan)
    // Media rows and their files are deleted before the carousel row so no media is left pointing
    // at a removed carousel.
    outdatedCarousels.forEach { carousel ->
        db.carouselMediaDao().getOldMediaForCarouselRelative(carousel.componentId, olderThan).forEach { media ->
            media.path?.let { removeFile(File(it)) }
            db.mediaDao().delete(media)
        }
        db.carouselDao().delete(carousel)
    }
}
