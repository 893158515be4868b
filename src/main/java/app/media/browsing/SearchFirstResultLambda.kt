/*
 * Runs a search, then returns the first playable model stored under the search parent id.
 */
package app.media.browsing

import cz.obrirel.common.media.browsing.MediaBrowsingDataLoader
import cz.obrirel.common.media.model.IBaseMediaModel

internal suspend fun searchFirstResultLambda(
    loader: MediaBrowsingDataLoader,
    input: String
): IBaseMediaModel? {
    // The search's own return value goes unused; null results when that entry is missing or empty.
    return loader.search(input).let { loader.playableModelsByParent["cz.obrirel.common.media.rootId.SEARCH"]?.firstOrNull() }
}
