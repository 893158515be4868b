/*
 * Maps each media id to an art URI resolved from the data provider's preferred image URL, with one
 * async lookup per item.
 */
package app.media.browsing

import android.net.Uri
import cz.obrirel.common.media.browsing.MediaBrowsingDataLoader
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.util.MediaUtils
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Resolves the art URI of every media item in parallel, keyed by media id.
suspend fun MediaBrowsingDataLoader.loadMediaArts(items: List<IBaseMediaModel>): Map<String?, Uri> = coroutineScope {
    val deferredArts = items.map {
        async {
            it.mediaId to MediaUtils.getArtUri(this@loadMediaArts.getContext(), this@loadMediaArts.getMediaDataProvider().getPreferredMediaImageURL(it))
        }
    }
    // A failure in any lookup propagates from here and cancels the others.
    val mediaArts = deferredArts.awaitAll()
    // Duplicate media ids keep the last item's URI, and an empty list yields an empty map.
    mediaArts.toMap()
}
