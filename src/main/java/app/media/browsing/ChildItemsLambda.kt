/*
 * Chooses which loader call returns a browse node's children by testing its id against each case
 * in order; the first match wins, so a library id that is also a generated id loads as library
 * content.
 */
package app.media.browsing

import cz.obrirel.common.media.browsing.MediaBrowsingDataLoader
import cz.obrirel.common.media.model.IBaseMediaModel

// Load children items of given root id
internal suspend fun childItemsLambda(
    loader: MediaBrowsingDataLoader,
    rootId: String
) = when {
    rootId == "cz.obrirel.common.media.rootId" -> loader.getRootMenu()
    // The empty root yields null rather than an empty list.
    rootId == "cz.obrirel.common.media.emptyRootId" -> null
    loader.browsingStructure.getLibraryItems().contains(rootId) -> loader.getLibraryChildItems(rootId)
    loader.generatedIdMap.containsKey(rootId) -> loader.getBrowsableContent(rootId)
    else -> loader.getRootChildItems(rootId)
}
