/*
 * Loads the children of every home root item concurrently in the given scope and joins them into
 * one flat list.
 */
package app.media.browsing

import android.support.v4.media.MediaBrowserCompat
import cz.obrirel.common.media.browsing.MediaBrowsingDataLoader
import cz.obrirel.common.media.model.IBaseMediaModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * The flattened list keeps the order of the home root items, and awaitAll throws if any single
 * load fails.
 */
internal suspend fun homeRootItemsLambda(
    scope: CoroutineScope,
    loader: MediaBrowsingDataLoader
): MutableList<MediaBrowserCompat.MediaItem> = loader.browsingStructure.getHomeRootItems()
        .map { scope.async { rootItemsLoadLambda(loader, it) } }
        .awaitAll()
        .flatten()
        .toMutableList()
