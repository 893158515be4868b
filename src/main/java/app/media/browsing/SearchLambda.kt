/*
 * Builds the media items for a search query. It fetches results from the loader's data provider
 * and turns podcast channel, podcast category and TTS section containers into browsable items,
 * each under a fixed parent id for its type. It then appends playable items under the search
 * parent id. Browsable items therefore always precede playable ones in the returned list.
 */
package app.media.browsing

import android.support.v4.media.MediaBrowserCompat
import cz.obrirel.common.R
import cz.obrirel.common.media.browsing.MediaBrowsingDataLoader
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaContainerModel
import cz.obrirel.common.media.podcast.model.PodcastCategoryModel
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.tts.model.TtsSectionModel

internal suspend fun searchLambda(
    loader: MediaBrowsingDataLoader,
    input: String
): List<MediaBrowserCompat.MediaItem> {
    // Drops playable models cached by an earlier search under the search parent id before the new
    // results are built.
    loader.playableModelsByParent.remove("cz.obrirel.common.media.rootId.SEARCH")
    return mutableListOf<MediaBrowserCompat.MediaItem>().apply {
        // Fetch search results
        val mediaSearchResults = loader.getMediaDataProvider().getSearchResults(input)

        // Collect browsable and playable items from all search results
        val browsableResults = mediaSearchResults.flatMap { it.browsableItems }
        val playableResults = mediaSearchResults.flatMap { it.playableItems }

        // Browsable results
        mutableListOf<IMediaContainerModel>().run {
            // Only these three container types are kept; any other browsable result is skipped
            // without notice.
            browsableResults.forEach {
                when (it) {
                    is PodcastChannelModel -> add(it)
                    is TtsSectionModel -> add(it)
                    is PodcastCategoryModel -> add(it)
                }
            }
            // One group-title bundle is built once and shared by every browsable item.
            val extras = loader.createGroupTitleBundle(R.string.browser_search_browsable_results)
            // The list holds only the three matched types, so the null branch never fires here;
            // filterNotNull drops any null entries regardless.
            map { container ->
                loader.createContainerItem(
                    model = container,
                    parentId = when (container) {
                        is PodcastChannelModel -> "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CHANNELS"
                        is PodcastCategoryModel -> "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CATEGORIES"
                        is TtsSectionModel -> "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SECTIONS"
                        else -> return@map null
                    },
                    extras = extras,
                    null
                )
            }.filterNotNull()
        }.let(::addAll)

        // Playable results
        loader.buildPlayableItems(
            models = playableResults,
            parentId = "cz.obrirel.common.media.rootId.SEARCH",
            groupTitleBundle = loader.createGroupTitleBundle(R.string.browser_search_playable_results)
        ).let(::addAll)
    }
}
