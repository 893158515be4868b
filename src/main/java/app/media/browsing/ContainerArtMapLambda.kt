/*
 * Maps each container id to its art URI, running one async lookup per container and awaiting them
 * all together.
 */
package app.media.browsing

import android.net.Uri
import cz.obrirel.common.media.browsing.MediaBrowsingDataLoader
import cz.obrirel.common.media.model.IMediaContainerModel
import cz.obrirel.common.media.util.MediaUtils
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Resolves the art URI of every container in parallel, keyed by container id.
suspend fun MediaBrowsingDataLoader.loadContainerArts(containers: List<IMediaContainerModel>): Map<String?, Uri> = coroutineScope {
    val deferredArts = containers.map {
        async {
            it.containerId to MediaUtils.getArtUri(this@loadContainerArts.getContext(), it.containerImageUrl)
        }
    }
    // If any lookup throws, awaitAll rethrows it and coroutineScope cancels the lookups still
    // running.
    val containerArts = deferredArts.awaitAll()
    // Duplicate ids keep the last container's URI, and a null id is a valid key.
    containerArts.toMap()
}
