/*
 * Function object that builds a new CarouselDownloader for each Context it receives.
 */
package offline

import android.content.Context
import cz.obrirel.torvelor.offline.CarouselDownloader

object CarouselDownloaderFactory : (Context) -> CarouselDownloader {
    override fun invoke(context: Context): CarouselDownloader {
        return CarouselDownloader(context)
    }
}
