/*
 * Loads a home root's children through the loader, passing false as the second argument.
 */
package app.media.browsing

import android.support.v4.media.MediaBrowserCompat
import cz.obrirel.common.media.browsing.MediaBrowsingDataLoader
import cz.obrirel.common.media.model.IBaseMediaModel

internal suspend fun rootItemsLoadLambda(
    loader: MediaBrowsingDataLoader,
    rootId: String
): MutableList<MediaBrowserCompat.MediaItem> = loader.loadHomeChildren(rootId, false)
