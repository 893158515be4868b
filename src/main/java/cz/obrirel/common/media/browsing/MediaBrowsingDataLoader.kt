/*
 * Builds the MediaBrowserCompat item tree that a media browser client walks, and gates which
 * callers get a root. getRoot accepts or rejects the caller. loadChildren sends each parent id on
 * Dispatchers.IO to the root menu, the home, recent and library sections, a library list, or a
 * generated container id. Three maps share state across calls: built items per parent, the models
 * listed under each parent, and each generated id mapped to the section it came from and its real
 * content id. Container items register generated ids as they are built, so a later loadChildren on
 * such an id can be resolved back to provider content.
 */
package cz.obrirel.common.media.browsing

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import androidx.media.MediaBrowserServiceCompat.BrowserRoot
import cz.obrirel.common.R
import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaContainerModel
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.util.MediaUtils
import cz.obrirel.common.util.CommonUtil
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 * Handles loading and creation of media item hierarchies when client app queries for changes.
 */
class MediaBrowsingDataLoader(initializer: IMediaBrowsingDataLoaderInitializer) {
   /**
    * Held weakly, so the provider, manager and context getters below dereference it with !! and
    * throw NullPointerException once the initializer has been collected.
    */
   private val initializerRef = WeakReference(initializer)
   /**
    * Read once at construction, so the loader keeps the structure object it was created with.
    */
   internal val browsingStructure = initializer.mediaDataProvider.browsingStructure
   /**
    * Consulted by getRoot for every connecting client.
    */
   val packageValidator = MediaBrowsingPackageValidator(initializer.context)
   /**
    * Items built so far, keyed by the parent they were listed under. cacheItem appends to it one
    * item at a time as items are created. The loaders read it back, getRootMenu clears all of it,
    * and clearFromCache clears it per parent.
    */
   private val childItemsCache = ConcurrentHashMap<String, MutableList<MediaItem>>()
   /**
    * Models shown under each parent, kept in listing order with duplicates dropped. Each loader
    * removes its parent's entry before rebuilding, so the entry holds only the latest listing.
    * Lookups by media id and queue building read from here.
    */
   internal val playableModelsByParent = ConcurrentHashMap<String, LinkedHashSet<IBaseMediaModel>>()
   /**
    * Maps a generated media id to (id of the section it was created under, real content id). For
    * example, a container "42" built under parent "X" is stored as "X_42" -> ("X", "42"). A "more"
    * item for section "S" is stored as "MORE_ITEMS_S" -> (MORE_ITEMS, "S").
    */
   internal val generatedIdMap = ConcurrentHashMap<String, Pair<String, String>>()

   /**
    * The extras carry content-style hints and the search flag. Returning null when the validator
    * does not know the caller denies it a root.
    */
   fun getRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
      val maxChildren = rootHints?.getInt("androidx.media.MediaBrowserCompat.Extras.KEY_ROOT_CHILDREN_SUPPORTED_FLAGS", 1)
      val rootChildrenLimit = rootHints?.getInt("androidx.media.MediaBrowserCompat.Extras.KEY_ROOT_CHILDREN_LIMIT", 4)
      val extras = Bundle()
      extras.putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 2)
      extras.putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1)
      // The search flag comes from the provider each time a root is requested.
      extras.putBoolean("android.media.browse.SEARCH_SUPPORTED", getMediaDataProvider().isSearchEnabled())

      // Verify if is allowed to access media
      return if (packageValidator.isKnownCaller(clientPackageName, clientUid)) BrowserRoot("cz.obrirel.common.media.rootId", extras) else null
   }

   /**
    * Routing: a null parent gives an empty list. The root id gives the tab menu, and the three tab
    * ids give their sections. Ids listed as library items give library lists. Any other id is
    * treated as a generated id, and getBrowsableContent returns an empty list when it cannot
    * resolve one.
    */
   suspend fun loadChildren(parentId: String?): List<MediaItem> {
      return withContext(Dispatchers.IO) {
         when (parentId) {
            null -> mutableListOf()
            "cz.obrirel.common.media.rootId" -> getRootMenu()
            "cz.obrirel.common.media.rootId.HOME",
            "cz.obrirel.common.media.rootId.RECENT",
            "cz.obrirel.common.media.rootId.LIBRARY" -> getRootChildItems(parentId)
            else -> {
               // Library ids are matched before generated ids, so a library item is never looked
               // up in generatedIdMap.
               if (browsingStructure.getLibraryItems().contains(parentId)) {
                  getLibraryChildItems(parentId)
               } else {
                  getBrowsableContent(parentId)
               }
            }
         }
      }
   }

   /**
    * Always lists home and recent, and adds the library tab only when the structure defines
    * library items.
    */
   internal fun getRootMenu(): MutableList<MediaItem> {
      val rootItems = mutableListOf<MediaItem>()
      // Dropping every cached list here means each section is fetched again the next time it is
      // opened after the root menu is shown.
      childItemsCache.clear()
      rootItems.add(createRootItem(null, "cz.obrirel.common.media.rootId.HOME"))
      rootItems.add(createRootItem(null, "cz.obrirel.common.media.rootId.RECENT"))
      if (browsingStructure.getLibraryItems().isNotEmpty()) {
         val extras = Bundle()
         // The library tab gets its own browsable style, which replaces the root-level default for
         // its children.
         extras.putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 3)
         rootItems.add(createRootItem(extras, "cz.obrirel.common.media.rootId.LIBRARY"))
      }
      return rootItems
   }

   /**
    * Home sections load concurrently, and awaitAll keeps the results in the order of
    * getHomeRootItems. Each section returns at most its show count plus an optional "more" item.
    * Under supervisorScope a failing section does not cancel the others, but awaitAll still
    * rethrows its exception out of this call.
    */
   internal suspend fun getRootChildItems(parentId: String): MutableList<MediaItem> {
      return when (parentId) {
         "cz.obrirel.common.media.rootId.HOME" -> supervisorScope {
            // Load all home sections in parallel
            browsingStructure.getHomeRootItems()
               .map { async { loadHomeChildren(it, false) } }
               .awaitAll()
               .flatten()
               .toMutableList()
         }
         "cz.obrirel.common.media.rootId.RECENT" -> loadRecentChildren()
         "cz.obrirel.common.media.rootId.LIBRARY" -> browsingStructure.getLibraryItems().map { createRootItem(null, it) }.toMutableList()
         else -> mutableListOf()
      }
   }

   /**
    * Serves ids created by createContainerItem or createShowMoreItem. A non-empty cached list is
    * returned as a copy. An id not found in generatedIdMap yields an empty list. Otherwise the
    * section half of the mapping picks the provider call, and the content half is passed to it.
    */
   internal suspend fun getBrowsableContent(parentId: String): MutableList<MediaItem> {
      // A copy is taken so that callers changing the returned list do not alter the cache.
      val items = childItemsCache[parentId]?.toMutableList() ?: mutableListOf()
      if (items.isNotEmpty()) return items
      // Resolve the generated id back to its parent section and the real content id
      val (sectionId, contentId) = generatedIdMap[parentId] ?: return items
      // Cleared before rebuilding so that the model set reflects only this load.
      playableModelsByParent.remove(parentId)
      when (sectionId) {
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS",
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS",
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SECTIONS",
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_SECTIONS" -> {
            // For example, "<TTS sections id>_7" resolves to the TTS sections section and content
            // id "7". The content of section "7" is then listed as playable items under the
            // generated id.
            items.addAll(buildPlayableItems(getMediaDataProvider().getTTSSectionContent(contentId), parentId, null))
         }

         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CHANNELS",
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS",
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS",
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS" -> {
            // Channel ids resolve to the channel's playable content, with the generated id as
            // parent.
            items.addAll(buildPlayableItems(getMediaDataProvider().getPodcastChannelContent(contentId), parentId, null))
         }

         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CATEGORIES" -> {
            // Categories list channels as containers. Their generated ids become "<category
            // generated id>_<channelId>", so the section stored for them is the category's
            // generated id, which the else branch below handles.
            items.addAll(buildMediaItems(getMediaDataProvider().getPodcastCategoryContent(contentId), parentId, null))
         }

         "cz.obrirel.common.media.rootId.MORE_ITEMS" -> {
            // contentId is the original home section id, and showMote = true lifts the show-count
            // limit, so the full section is returned with no further "more" item. The items keep
            // that section as their parent.
            items.addAll(loadHomeChildren(contentId, true))
         }

         else -> {
            // Channels nested in a podcast category
            if (sectionId.contains("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CATEGORIES")) {
               // Matches by containment because the section here is a category's generated id. For
               // example, "<categories id>_5_9" maps to ("<categories id>_5", "9"), which contains
               // the categories id, so the content of channel "9" is listed.
               items.addAll(buildPlayableItems(getMediaDataProvider().getPodcastChannelContent(contentId), parentId, null))
            }
         }
      }
      // An id whose section matches no branch yields an empty list.
      return items
   }

   /**
    * Art URIs are resolved concurrently, one async per model, and keyed by mediaId; models sharing
    * a mediaId share the last URI found. coroutineScope cancels the remaining lookups and rethrows
    * if one fails. Items are then created one by one in model order. When a URI is null,
    * createPlayableItem tries the lookup again itself.
    */
   internal suspend fun buildPlayableItems(models: List<IBaseMediaModel>, parentId: String, groupTitleBundle: Bundle?): List<MediaItem> {
      val uriImages = coroutineScope {
         models.map { model ->
            async {
               model.mediaId to getMediaDataProvider().getPreferredMediaImageURL(model)?.let { MediaUtils.getArtUri(getContext(), it) }
            }
         }.awaitAll().toMap()
      }

      return models.map { createPlayableItem(it, parentId, groupTitleBundle, uriImages[it.mediaId]) }
   }

   /**
    * Works like buildPlayableItems, but the art comes straight from each container's image URL.
    */
   private suspend fun buildMediaItems(models: List<IMediaContainerModel>, parentId: String, groupTitleBundle: Bundle?): List<MediaItem> {
      val uriImages = coroutineScope {
         models.map { model ->
            async { model.containerId to MediaUtils.getArtUri(getContext(), model.containerImageUrl) }
         }.awaitAll().toMap()
      }
      // Each container item registers its generated id and is cached under parentId as a side
      // effect.
      return models.map { createContainerItem(it, parentId, groupTitleBundle, uriImages[it.containerId]) }
   }

   /**
    * Builds the browsable "more" entry that leads to a home section's full list. The style hint
    * depends on whether the section is flagged playable. Playable sections get no icon. Other
    * sections use the provider's custom icon or, failing that, the bundled default.
    */
   private fun createShowMoreItem(extras: Bundle?, parentId: String): MediaItem {
      // Copied so that changes here do not reach the bundle shared with the section's other items.
      val extras = extras?.let { Bundle(it) } ?: Bundle()
      val flags = browsingStructure.getMediaItemFlag(parentId)
      val hint = if (flags == MediaItem.FLAG_PLAYABLE) 3 else 2
      val uri = if (flags == MediaItem.FLAG_PLAYABLE) null else getMediaDataProvider().getCustomShowMoreItemIconUri(parentId) ?: CommonUtil.getResourceUri(
         getContext(),
         R.drawable.ic_auto_more
      )
      extras.putInt("android.media.browse.CONTENT_STYLE_SINGLE_ITEM_HINT", hint)
      // On the cached path the extras come from a playable item and carry its status keys. These
      // are removed so the "more" entry shows no progress or download state.
      extras.remove("android.media.extra.PLAYBACK_STATUS")
      extras.remove("androidx.media.MediaItem.Extras.COMPLETION_PERCENTAGE")
      extras.remove("android.media.extra.DOWNLOAD_STATUS")
      val moreItem = "cz.obrirel.common.media.rootId.MORE_ITEMS_${parentId}"

      // Registering this mapping lets getBrowsableContent send the "more" id to its MORE_ITEMS
      // branch with the section id as content.
      generatedIdMap[moreItem] = Pair("cz.obrirel.common.media.rootId.MORE_ITEMS", parentId)

      return MediaItem(MediaDescriptionCompat.Builder().apply {
         setTitle(getItemTitle("cz.obrirel.common.media.rootId.MORE_ITEMS"))
         setMediaId(moreItem)
         setIconUri(uri)
         setExtras(extras)
      }.build(), MediaItem.FLAG_BROWSABLE)
   }

   /**
    * Callers must pass one of the listed ids: any other id sends 0 to getString, which throws
    * Resources.NotFoundException.
    */
   private fun getItemTitle(parentId: String): String {
      return getContext().resources.getString(
         when (parentId) {
            "cz.obrirel.common.media.rootId.HOME" -> R.string.browser_root_title
            "cz.obrirel.common.media.rootId.LIBRARY" -> R.string.browser_library_title
            "cz.obrirel.common.media.rootId.RECENT" -> R.string.browser_recent_title
            MEDIA_SEARCH_RESULTS_ID -> R.string.browser_search_title
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_QUEUE" -> R.string.browser_library_queue_title
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_DOWNLOADS" -> R.string.browser_library_downloads_title
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL" -> R.string.browser_library_unfinished_actual_title
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ALL" -> R.string.browser_library_unfinished_all_title
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES" -> R.string.browser_library_bookmarked_articles_title
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES" -> R.string.browser_library_subscription_articles_title
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS" -> R.string.browser_library_subscription_tts_sections_title
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS" -> R.string.browser_library_subscription_podcast_channels_title
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES" -> R.string.browser_library_subscription_episodes_title
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_FINISHED" -> R.string.browser_library_finished_title
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_PLAYLIST" -> R.string.browser_library_playlist_title
            "cz.obrirel.common.media.rootId.MORE_ITEMS" -> R.string.browser_more_items_title
            else -> 0
         }
      )
   }

   /**
    * Builds a browsable entry for a tab or library item. Its title comes from getItemTitle, and
    * its icon is chosen from the same id.
    */
   private fun createRootItem(extras: Bundle?, parentId: String): MediaBrowserCompat.MediaItem {
      val description = MediaDescriptionCompat.Builder().apply {
         setTitle(getItemTitle(parentId))
         setMediaId(parentId)
         setIconUri(
            CommonUtil.getResourceUri(
               getContext(), when (parentId) {
                  "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_QUEUE" -> R.drawable.ic_auto_queue
                  "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_DOWNLOADS" -> R.drawable.ic_auto_downloads
                  "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_FINISHED" -> R.drawable.ic_auto_recent
                  "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL" -> R.drawable.ic_auto_unfinished
                  "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ALL" -> R.drawable.ic_auto_unfinished
                  "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_PLAYLIST" -> R.drawable.ic_auto_playlist

                  "cz.obrirel.common.media.rootId.LIBRARY" -> R.drawable.ic_auto_library
                  "cz.obrirel.common.media.rootId.HOME" -> R.drawable.ic_auto_home
                  "cz.obrirel.common.media.rootId.RECENT" -> R.drawable.ic_auto_recent
                  MEDIA_SEARCH_RESULTS_ID -> R.drawable.ic_auto_search

                  "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES" -> R.drawable.ic_auto_bookmark
                  "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES" -> R.drawable.ic_auto_subscriptions
                  "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS" -> R.drawable.ic_auto_subscriptions
                  "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS" -> R.drawable.ic_auto_subscriptions
                  "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES" -> R.drawable.ic_auto_subscriptions
                  else -> 0
               }
            )
         )
         // Extras may be null, and only the library tab passes any.
         setExtras(extras)
      }.build()
      return MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
   }

   /**
    * Appends an item to its parent's cached list, unless the provider marks that parent as not
    * cacheable. The set is built again on every call, from the provider's ids plus every generated
    * id created directly under one of them.
    */
   private fun cacheItem(parentId: String, item: MediaItem) {
      // Check for not cacheable ids
      val notCached = getMediaDataProvider().getNotCacheableItems().toHashSet()
      // Iterates over a snapshot because the set grows inside the loop. The expansion therefore
      // goes one level deep: if "S" is listed, "S_1" is excluded, but "S_1_2" (whose section is
      // "S_1") is still cached.
      notCached.toList().forEach { notCachedId ->
         val tagged = generatedIdMap.filterValues { it.first == notCachedId }.keys
         notCached.addAll(tagged)
      }
      if (notCached.contains(parentId)) return

      // The list is created on the first item for a parent, so a present entry always holds at
      // least one item.
      childItemsCache.getOrPut(parentId) { mutableListOf() }.let {
         it.add(item)
      }
   }

   /**
    * Removes the parent's cached list and those of generated ids created directly under it, one
    * level only. The model sets and generatedIdMap are left as they are.
    */
   fun clearFromCache(parentId: String) {
      // Clear remaining items from cache
      val remainingIds = generatedIdMap.filterValues { it.first == parentId }
      remainingIds.keys.forEach {
         childItemsCache.remove(it)
      }
      childItemsCache.remove(parentId)
   }

   /**
    * Looks first in the given parent's set. If parentId is null or the model is not found there,
    * it scans every parent's set and returns the first match in the map's iteration order. It
    * returns null when no set holds the media id.
    */
   fun getPlayableItemForParent(parentId: String?, mediaId: String): IBaseMediaModel? {
      parentId?.let { playableModelsByParent[it]?.firstOrNull { model -> model.mediaId == mediaId } }?.let { return it }
      // Try to locate the model in the entire repository of models
      return playableModelsByParent.values.toMutableSet().flatten().firstOrNull { it.mediaId == mediaId }
   }

   /**
    * Returns a copy in listing order, or null when parentId is null or no listing has been
    * recorded for it.
    */
   fun getMediaQueueForParent(parentId: String?): List<IBaseMediaModel>? {
      return parentId?.let { playableModelsByParent[it]?.toMutableList() }
   }

   /**
    * Runs the provider's lookup on the IO dispatcher.
    */
   suspend fun getPlayableFromSearch(query: String?): IBaseMediaModel? = withContext(Dispatchers.IO) {
      getMediaDataProvider().getPlayableFromSearch(query)
   }

   /**
    * Fixed section ids map directly. Generated ids map through the section they were created
    * under. For example, "<podcast channels id>_7" gives PODCAST_CHANNEL. Ids under a category's
    * channels, and "more" ids, fall through to NONE.
    */
   fun getMediaPlaybackContextForParent(parentId: String?): MediaPlaybackContext {
      // Determine path for retrieved mediaId to find media model and enable player features for its display
      val context = when (parentId) {
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PLAYLIST" -> MediaPlaybackContext.PLAYLIST
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_PLAYLIST" -> MediaPlaybackContext.PLAYLIST
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_DOWNLOADED" -> MediaPlaybackContext.DOWNLOADS
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_DOWNLOADS" -> MediaPlaybackContext.DOWNLOADS
         "cz.obrirel.common.media.rootId.RECENT" -> MediaPlaybackContext.RECENTLY_PLAYED
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_UNFINISHED" -> MediaPlaybackContext.UNFINISHED_ALL
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL" -> MediaPlaybackContext.UNFINISHED_ACTUAL
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ALL" -> MediaPlaybackContext.UNFINISHED_ALL
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES" -> MediaPlaybackContext.BOOKMARKED
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_QUEUE" -> MediaPlaybackContext.CUSTOM_QUEUE
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_FINISHED" -> MediaPlaybackContext.FINISHED
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES" -> MediaPlaybackContext.SUBSCRIPTIONS
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES" -> MediaPlaybackContext.SUBSCRIPTIONS
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES" -> MediaPlaybackContext.RECOMMENDED
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES" -> MediaPlaybackContext.BOOKMARKED
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_ARTICLES" -> MediaPlaybackContext.SUBSCRIPTIONS
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_BROADCASTS" -> MediaPlaybackContext.BROADCAST
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_EPISODES" -> MediaPlaybackContext.SUBSCRIPTIONS
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES" -> MediaPlaybackContext.RECOMMENDED
         MEDIA_SEARCH_RESULTS_ID -> MediaPlaybackContext.SEARCH
         else -> null
      }
      if (context != null) return context
      // A parent that is neither a fixed id nor a generated id has no context.
      if (parentId == null || !generatedIdMap.containsKey(parentId)) return MediaPlaybackContext.NONE
      return when (generatedIdMap[parentId]?.first ?: return MediaPlaybackContext.NONE) {
         // Context of the section the generated id was created under
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS" -> MediaPlaybackContext.SUBSCRIPTIONS
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS" -> MediaPlaybackContext.SUBSCRIPTIONS
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CHANNELS" -> MediaPlaybackContext.PODCAST_CHANNEL
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS" -> MediaPlaybackContext.PODCAST_CHANNEL
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS" -> MediaPlaybackContext.SUBSCRIPTIONS
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_SECTIONS" -> MediaPlaybackContext.BROADCAST
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS" -> MediaPlaybackContext.SUBSCRIPTIONS
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SECTIONS" -> MediaPlaybackContext.ARTICLE_TIMELINE
         else -> MediaPlaybackContext.NONE
      }
   }

   /**
    * Returns a non-empty cached list as a copy. Otherwise it fetches the library list for this id.
    * Lists backed by the playback manager are empty when no manager is available. Ids matching no
    * branch yield an empty list.
    */
   internal suspend fun getLibraryChildItems(parentId: String): MutableList<MediaItem> {
      val items = childItemsCache[parentId]?.toMutableList() ?: mutableListOf()
      var playableModels: List<IBaseMediaModel> = emptyList()
      var containerModels: List<IMediaContainerModel> = emptyList()
      if (items.isNotEmpty()) return items
      playableModelsByParent.remove(parentId)

      when (parentId) {
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS" -> containerModels = getMediaDataProvider().getLibrarySubscriptionTTSSections()
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES" -> playableModels = getMediaDataProvider().getLibraryBookmarkedArticles()
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES" -> playableModels = getMediaDataProvider().getLibrarySubscriptionArticles()
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ALL" -> playableModels = getMediaDataProvider().getLibraryUnfinishedAll()
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES" -> playableModels = getMediaDataProvider().getLibrarySubscriptionEpisodes()
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL" -> playableModels = getMediaDataProvider().getLibraryUnfinishedActual()
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS" -> containerModels = getMediaDataProvider().getLibrarySubscriptionPodcastChannels()
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_PLAYLIST" -> playableModels = getMediaManager()?.getUserPlaylist()?.filterNotNull() ?: mutableListOf()
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_DOWNLOADS" -> playableModels = getMediaManager()?.downloadedMediaList ?: mutableListOf()
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_QUEUE" -> playableModels = getMediaManager()?.queue?.filterNotNull() ?: mutableListOf()
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_FINISHED" -> playableModels = getMediaDataProvider().getLibraryFinished()
      }

      // Each branch fills only one of the two lists, and containers are checked first. When both
      // are empty, nothing is built or cached.
      if (containerModels.isNotEmpty()) {
         items.addAll(buildMediaItems(containerModels, parentId, null))
      } else if (playableModels.isNotEmpty()) {
         items.addAll(buildPlayableItems(playableModels, parentId, null))
      }
      return items
   }

   /**
    * The generated id joins the parent and container ids. Registering it in generatedIdMap is what
    * lets a later loadChildren on that id be resolved. The item is always browsable and is cached
    * under parentId.
    */
   internal suspend fun createContainerItem(model: IMediaContainerModel, parentId: String, extras: Bundle? = null, artUri: Uri? = null): MediaItem {
      // Copied so that the caller's shared bundle is not altered by this item.
      val bundle = extras?.let { Bundle(it) } ?: Bundle()
      val iconUri = artUri ?: MediaUtils.getArtUri(getContext(), model.containerImageUrl)

      // For example, parent "P" and container "9" give "P_9".
      val builtMediaId = "${parentId}_${model.containerId}"
      generatedIdMap[builtMediaId] = Pair(parentId, model.containerId)
      val description = MediaDescriptionCompat.Builder().apply {
         setExtras(bundle)
         setMediaId(builtMediaId)
         setTitle(model.containerTitle)
         setIconUri(iconUri)
      }.build()
      return MediaItem(description, MediaItem.FLAG_BROWSABLE).also {
         cacheItem(parentId, it)
      }
   }

   /**
    * The title string is looked up from the context's resources when the bundle is built.
    */
   internal fun createGroupTitleBundle(groupTitleResId: Int): Bundle {
      return Bundle().apply {
         putString("android.media.browse.CONTENT_STYLE_GROUP_TITLE_HINT", getContext().resources.getString(groupTitleResId))
      }
   }

   /**
    * Adding a fresh Job makes the block's coroutine a child of that Job instead of the caller's,
    * so the caller's cancellation is not passed into the search.
    */
   suspend fun search(query: String?): List<MediaItem> = withContext(Dispatchers.IO + Job()) {
      buildList<MediaItem> {
         val res = getMediaDataProvider().search(query)
         // Previous search models are dropped first. A null provider result therefore leaves no
         // search models and returns an empty list.
         playableModelsByParent.remove(MEDIA_SEARCH_RESULTS_ID)
         if (res != null) {
            addAll(buildPlayableItems(res, MEDIA_SEARCH_RESULTS_ID, null))
         }
      }
   }

   /**
    * Loads one home section. showMote selects the full list instead of the section's show count.
    * Every fetched model is built, cached and recorded, but only the first showCount items are
    * returned. A "more" entry is appended when there are more. For example, 12 episodes with a
    * show count of 5 give 5 items plus "MORE_ITEMS_<section>", while all 12 are cached for when
    * that entry is opened.
    */
   internal suspend fun loadHomeChildren(parentId: String, showMote: Boolean): MutableList<MediaItem> {
      val rootItems = mutableListOf<MediaItem>()
      val cachedItems = childItemsCache[parentId]?.toMutableList()

      var playableModels: List<IBaseMediaModel> = emptyList()
      var containerModels: List<IMediaContainerModel> = emptyList()
      var itemTitleResId: Int? = null

      // Integer.MAX_VALUE makes every take() below return the whole list.
      val showCount = if (showMote) Integer.MAX_VALUE else browsingStructure.getHomeRootItemsShowCount(parentId)

      // Items were already cached
      if (cachedItems != null) {
         // The first cached item's extras carry the section's group title, which the "more" entry
         // reuses.
         val extras = cachedItems.firstOrNull()?.description?.extras
         rootItems.addAll(cachedItems.take(showCount))
         if (cachedItems.size > showCount) {
            rootItems.add(createShowMoreItem(extras, parentId))
         }
         // An empty fetch caches nothing, so such a section reaches the provider again on every
         // call.
         return rootItems
      }

      playableModelsByParent.remove(parentId)
      // Playlist and downloads set their bundle directly. The other sections get it from
      // itemTitleResId below, and an unmatched id keeps an empty bundle.
      var groupTitleBundle: Bundle = Bundle()

      when (parentId) {
         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_BROADCASTS" -> {
            playableModels = getMediaDataProvider().getRootTTSOnlineBroadcasts()
            itemTitleResId = R.string.browser_home_tts_online_broadcasts
         }

         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_EPISODES" -> {
            playableModels = getMediaDataProvider().getRootPodcastSubscriptionEpisodes()
            itemTitleResId = R.string.browser_home_subscription_episodes
         }

         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES" -> {
            playableModels = getMediaDataProvider().getRootPodcastRecommendedEpisodes()
            itemTitleResId = R.string.browser_home_recommended_episodes
         }

         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CHANNELS" -> {
            containerModels = getMediaDataProvider().getRootPodcastChannels()
            itemTitleResId = R.string.browser_home_podcast_channels
         }

         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS" -> {
            containerModels = getMediaDataProvider().getRootTTSSubscriptionSections()
            itemTitleResId = R.string.browser_home_subscription_sections
         }

         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SECTIONS" -> {
            containerModels = getMediaDataProvider().getRootTTSSections()
            itemTitleResId = R.string.browser_home_tts_sections
         }

         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PLAYLIST" -> {
            playableModels = getMediaManager()?.getUserPlaylist()?.filterNotNull() ?: mutableListOf()
            groupTitleBundle = createGroupTitleBundle(R.string.browser_home_playlist)
         }

         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_DOWNLOADED" -> {
            playableModels = getMediaManager()?.downloadedMediaList ?: mutableListOf()
            groupTitleBundle = createGroupTitleBundle(R.string.browser_home_downloads)
         }

         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS" -> {
            containerModels = getMediaDataProvider().getRootPodcastSubscriptionChannels()
            itemTitleResId = R.string.browser_home_subscription_channels
         }

         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS" -> {
            containerModels = getMediaDataProvider().getRootPodcastRecommendedChannels()
            itemTitleResId = R.string.browser_home_recommended_channels
         }

         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_UNFINISHED" -> {
            playableModels = getMediaDataProvider().getRootPodcastUnfinishedEpisodes()
            itemTitleResId = R.string.browser_home_unfinished_episodes
         }

         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CATEGORIES" -> {
            containerModels = getMediaDataProvider().getRootPodcastCategories()
            itemTitleResId = R.string.browser_home_podcast_categories
         }

         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_SECTIONS" -> {
            containerModels = getMediaDataProvider().getRootTTSOnlineSections()
            itemTitleResId = R.string.browser_home_tts_online_sections
         }

         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_ARTICLES" -> {
            playableModels = getMediaDataProvider().getRootTTSSubscriptionArticles()
            itemTitleResId = R.string.browser_home_subscription_articles
         }

         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES" -> {
            playableModels = getMediaDataProvider().getRootTTSRecommendedArticles()
            itemTitleResId = R.string.browser_home_recommended_articles
         }

         "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES" -> {
            playableModels = getMediaDataProvider().getRootTTSBookmarkedArticles()
            itemTitleResId = R.string.browser_home_bookmarked_articles
         }
      }

      if (itemTitleResId != null) {
         // Translation for home item
         groupTitleBundle = createGroupTitleBundle(itemTitleResId)
      }

      // Without containers display the playable content
      if (containerModels.isEmpty()) {
         // Nothing is built or cached for a section with no content, so it contributes no items to
         // the home list.
         if (playableModels.isEmpty()) {
            return rootItems
         }
         // Building before take() is what places the items beyond showCount into the cache and
         // model set that the "more" entry later reads.
         rootItems.addAll(buildPlayableItems(playableModels, parentId, groupTitleBundle).take(showCount))
         if (playableModels.size > showCount) {
            rootItems.add(createShowMoreItem(groupTitleBundle, parentId))
         }
         return rootItems
      }
      // Containers take precedence, so any playable models are ignored when a section returns
      // containers.
      rootItems.addAll(buildMediaItems(containerModels, parentId, groupTitleBundle).take(showCount))
      if (containerModels.size > showCount) {
         rootItems.add(createShowMoreItem(groupTitleBundle, parentId))
      }
      return rootItems
   }

   /**
    * Always rebuilds from the playback manager and skips the cache. It returns an empty list when
    * there is no manager or nothing was played last. The last-played item comes first under its
    * own group title, followed by the queue without that item under the queue title. All items use
    * the recent id as parent.
    */
   private suspend fun loadRecentChildren(): MutableList<MediaItem> {
      playableModelsByParent.remove("cz.obrirel.common.media.rootId.RECENT")
      return mutableListOf<MediaItem>().apply {
         val last = getMediaManager()?.getLastPlayedMedia() ?: return this
         createPlayableItem(last, "cz.obrirel.common.media.rootId.RECENT", createGroupTitleBundle(R.string.browser_recent_last_played_title))
            .also { add(it) }
         // When the manager or its queue is null, the list holds only the last-played item.
         getMediaManager()?.queue?.filterNotNull()?.filter { it.mediaId != last.mediaId }?.also { queue ->
            addAll(
               buildPlayableItems(
                  queue,
                  "cz.obrirel.common.media.rootId.RECENT",
                  createGroupTitleBundle(R.string.browser_recent_last_queue_title)
               )
            )
         } ?: return this
      }
   }

   /**
    * Builds a playable entry and decorates its extras with progress, download state and the
    * listing parent. It also records the model under parentId and caches the item.
    */
   private suspend fun createPlayableItem(
      model: IBaseMediaModel,
      parentId: String,
      extras: Bundle? = null,
      artUri: Uri? = null
   ): MediaItem {
      // Copied so the group-title bundle shared across siblings is not altered by this item's
      // status keys.
      val extras = extras?.let { Bundle(it) } ?: Bundle()

      val artUri = artUri ?: getMediaDataProvider().getPreferredMediaImageURL(model)?.let { MediaUtils.getArtUri(getContext(), it) }
      // Completion is 1 when the entry counts as finished by duration, and otherwise progress
      // divided by duration. For example, progress 30 and duration 120 give 0.25. It is 0 when
      // there is no progress entry.
      val completion = MediaProgressManager.getInstance(getContext()).getByMediaId(model.mediaId)?.let { entity ->
         if (entity.isFinishedByDuration) 1F
         else entity.progress.toFloat() / model.mediaDuration.toFloat()
      } ?: 0F

      // Any positive completion, 1 included, sets status 1 with the fraction. With zero
      // completion, an unlistened subscribed podcast episode gets status 0.
      if (completion > 0F) {
         extras.putInt("android.media.extra.PLAYBACK_STATUS", 1)
         extras.putDouble("androidx.media.MediaItem.Extras.COMPLETION_PERCENTAGE", completion.toDouble())
      } else if (completion == 1F) {
         extras.putInt("android.media.extra.PLAYBACK_STATUS", 2)
      } else if (model is PodcastEpisodeModel && model.unlistenedSubscribed) {
         extras.putInt("android.media.extra.PLAYBACK_STATUS", 0)
      }
      // Map the download state of the media to the download status of the item
      val downloadState = getMediaManager()?.downloadsList?.find { it.media.mediaId == model.mediaId }?.downloadState ?: 1
      when (downloadState) {
         2, 3 -> {
            extras.putLong("android.media.extra.DOWNLOAD_STATUS", 1L)
         }
         4 -> {
            extras.putLong("android.media.extra.DOWNLOAD_STATUS", 2L)
         }
         else -> {
            extras.putLong("android.media.extra.DOWNLOAD_STATUS", 0L)
         }
      }
      // Stores the id the item was listed under. This is the same key used by
      // playableModelsByParent and by getMediaPlaybackContextForParent.
      extras.putString(KEY_PLAYABLE_MEDIA_PARENT_ID, parentId)

      val description = MediaDescriptionCompat.Builder().apply {
         setTitle(model.mediaTitle)
         setSubtitle(model.originTitle)
         setMediaId(model.mediaId)
         setIconUri(artUri)
         setExtras(extras)
      }.build()

      // Recorded before returning, so getPlayableItemForParent can find the model as soon as the
      // item is listed.
      playableModelsByParent.getOrPut(parentId) { LinkedHashSet() }.add(model)
      return MediaItem(description, MediaItem.FLAG_PLAYABLE).also {
         cacheItem(parentId, it)
      }
   }

   /**
    * Returns the generated ids whose section or content half equals the tag. For example, the tag
    * "42" returns "X_42" from the mapping ("X", "42").
    */
   fun getRealIdsFromTag(tag: String): MutableList<String> {
      return generatedIdMap
         .filterValues { it.first == tag || it.second == tag }
         .keys.toMutableList()
   }

   /**
    * Throws NullPointerException if the initializer is gone; the two getters below behave the same
    * way.
    */
   internal fun getMediaDataProvider(): MediaBrowsingDataProvider {
      return initializerRef.get()!!.mediaDataProvider
   }

   private fun getMediaManager(): MediaPlaybackManager? {
      return initializerRef.get()!!.mediaManager
   }

   internal fun getContext(): Context {
      return initializerRef.get()!!.context
   }

   companion object {
      /**
       * Used as the parent for search results and matched for their title, icon and playback
       * context.
       */
      const val MEDIA_SEARCH_RESULTS_ID = "cz.obrirel.common.media.rootId.SEARCH"

      /**
       * Key under which createPlayableItem stores each item's listing parent in its extras.
       */
      const val KEY_PLAYABLE_MEDIA_PARENT_ID = "cz.obrirel.common.media.KEY_PLAYABLE_MEDIA_PARENT_ID"
   }
}
