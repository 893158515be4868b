/*
 * Supplies the content for media browsing through an abstract base: subclasses override the
 * suspend getter for each root, library or container item they expose, and each content getter
 * they leave alone throws. The handler passed in is held only weakly, and mediaManager, context
 * and lifecycleOwner are read through it on every access, so they work only while the handler is
 * still alive. Search is built in layers: getSearchResults feeds search, which flattens the
 * results into playable models, and getPlayableFromSearch takes the first of those. The companion
 * object creates the application's concrete provider by reflection, from a class name stored in
 * the manifest meta-data. The base class also holds defaults for the reload and no-cache id lists,
 * the choice of image URL and ad mid-roll placement.
 */
package cz.obrirel.common.media.browsing

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri

import androidx.lifecycle.LifecycleOwner

import errors.NotImplementedMediaException

import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.model.IMediaSearchModel
import cz.obrirel.common.media.podcast.model.PodcastCategoryModel
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaBroadcastModel
import cz.obrirel.common.media.tts.model.TtsMediaModel
import cz.obrirel.common.media.tts.model.TtsSectionModel

import java.lang.ref.WeakReference

abstract class MediaBrowsingDataProvider(handler: IMediaBrowsingHandler) {
       /**
        * Holding the handler weakly means this provider does not keep the handler from being
        * garbage-collected.
        */
       private val handlerRef = WeakReference(handler)

    /**
     * The !! throws a NullPointerException once the handler has been collected, and mediaManager,
     * context and lifecycleOwner below all go through this getter.
     */
    val handler: IMediaBrowsingHandler
        get() = handlerRef.get()!!

    /**
     * Nothing is cached here: each read asks the handler again, so a collected handler makes this
     * fail in the same way as handler does.
     */
    val mediaManager: IMediaPlaybackManager
        get() = handler.mediaManager

    val context: Context
        get() = handler.context

    val lifecycleOwner: LifecycleOwner
        get() = handler.lifecycleOwner

    /**
     * Returns MediaBrowsingStructure class with correct data
     */
    abstract val browsingStructure: MediaBrowsingStructure

    /* ROOT ITEMS - MEDIA_ROOT_* */

    open suspend fun getRootPodcastSubscriptionEpisodes(): List<PodcastEpisodeModel> {
        // The exception carries the id string of the browsing item whose content this getter
        // supplies, so the failure names the item a subclass left unimplemented; each root getter
        // below follows the same pattern.
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_EPISODES")
    }

    open suspend fun getRootPodcastSubscriptionChannels(): List<PodcastChannelModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS")
    }

    open suspend fun getRootPodcastUnfinishedEpisodes(): List<PodcastEpisodeModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_UNFINISHED")
    }

    open suspend fun getRootPodcastChannels(): List<PodcastChannelModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CHANNELS")
    }

    open suspend fun getRootPodcastRecommendedEpisodes(): List<PodcastEpisodeModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES")
    }

    open suspend fun getRootPodcastRecommendedChannels(): List<PodcastChannelModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS")
    }

    open suspend fun getRootPodcastCategories(): List<PodcastCategoryModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CATEGORIES")
    }

    open suspend fun getRootTTSSections(): List<TtsSectionModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SECTIONS")
    }

    open suspend fun getRootTTSRecommendedArticles(): List<TtsMediaModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES")
    }

    open suspend fun getRootTTSBookmarkedArticles(): List<TtsMediaModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES")
    }

    open suspend fun getRootTTSSubscriptionArticles(): List<TtsMediaModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_ARTICLES")
    }

    open suspend fun getRootTTSSubscriptionSections(): List<TtsSectionModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS")
    }

    open suspend fun getRootTTSOnlineSections(): List<TtsSectionModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_SECTIONS")
    }

    open suspend fun getRootTTSOnlineBroadcasts(): List<TtsMediaBroadcastModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_BROADCASTS")
    }

    /* LIBRARY ITEMS - MEDIA_LIBRARY_* */

    open suspend fun getLibrarySubscriptionEpisodes(): List<PodcastEpisodeModel> {
        // The library getters follow the same pattern as the root getters, but carry the
        // MEDIA_LIBRARY_ITEM ids.
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES")
    }

    open suspend fun getLibrarySubscriptionPodcastChannels(): List<PodcastChannelModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS")
    }

    open suspend fun getLibrarySubscriptionArticles(): List<TtsMediaModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES")
    }

    open suspend fun getLibrarySubscriptionTTSSections(): List<TtsSectionModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS")
    }

    /**
     * The unfinished-all, unfinished-actual and finished lists are typed as IBaseMediaModel, so
     * one list can hold any mix of model kinds.
     */
    open suspend fun getLibraryUnfinishedAll(): List<IBaseMediaModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ALL")
    }

    open suspend fun getLibraryUnfinishedActual(): List<IBaseMediaModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL")
    }

    open suspend fun getLibraryBookmarkedArticles(): List<TtsMediaModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES")
    }

    open suspend fun getLibraryFinished(): List<IBaseMediaModel> {
        throw NotImplementedMediaException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_FINISHED")
    }

    /* OTHERS - MEDIA_* */

    open suspend fun getPodcastChannelContent(channelId: String): List<PodcastEpisodeModel> {
        // Unlike the root and library getters, the three container getters throw a plain Error,
        // not NotImplementedMediaException, so a catch of Exception or of that exception type will
        // not stop them.
        throw Error("Must implement this method. MediaBrowsingStructure contains podcast channel items.")
    }

    /**
     * The categoryId is the id of the category item being opened; the result is a list of
     * channels, not episodes.
     */
    open suspend fun getPodcastCategoryContent(categoryId: String): List<PodcastChannelModel> {
        throw Error("Must implement this method. MediaBrowsingStructure contains podcast category items.")
    }

    open suspend fun getTTSSectionContent(sectionId: String): List<TtsMediaModel> {
        throw Error("Must implement this method. MediaBrowsingStructure contains TTS section items.")
    }

    /**
     * Returns a custom icon uri for the show more item of [parentId]
     */
    open fun getCustomShowMoreItemIconUri(parentId: String): Uri? = null

    /* CUSTOM ACTIONS */

    /**
     * Called when current player queue is finished.
     */
    open fun onCurrentQueueFinished(lastMediaModel: IBaseMediaModel, lastPlaybackContext: IMediaPlaybackContext?) { }

    /**
     * Returns the list of custom playback actions. If the list is empty (which is default implementation), no custom playback actions are supported.
     */
    open fun getCustomPlaybackActions(): List<MediaCustomAction> = emptyList()

    /**
     * Called when a custom action is requested from player
     */
    open fun handleCustomPlaybackAction(action: String) {
        // The default throws even though getCustomPlaybackActions returns an empty list by
        // default, so a subclass that returns actions there also needs to override this, or every
        // requested action throws.
        throw NotImplementedMediaException("getCustomPlaybackActions")
    }

    /**
     * Returns the list of custom actions that will be shown in the notification. If the list is empty (which is default implementation), no actions are supported.
     */
    open fun getCustomNotificationActions(): List<MediaCustomAction> = emptyList()

    /* SEARCH */

    open fun isSearchEnabled(): Boolean = false

    /**
     * With this default, search returns an empty list, not null, for any non-null query. Example:
     * a query whose two results hold 2 and 3 playable items makes search return those 5 items in
     * result order, and getPlayableFromSearch then returns the first of them; it returns null for
     * a null query or when no item is found.
     */
    open suspend fun getSearchResults(query: String): List<IMediaSearchModel> = emptyList()

    /** The playable models found for the query; null without a query. */
    open suspend fun search(query: String?): List<IBaseMediaModel>? =
        query?.let { getSearchResults(it).flatMap { result -> result.playableItems } }

    /** The first playable model found for the query, for "play ..." requests. */
    open suspend fun getPlayableFromSearch(query: String?): IBaseMediaModel? = search(query)?.firstOrNull()

    /**
     * Defines which items should be reloaded whenever the logged user changes.
     */
    open fun getItemsToReloadOnUserChange(): Array<String> = arrayOf(
        "cz.obrirel.common.media.rootId.HOME",
        "cz.obrirel.common.media.rootId.LIBRARY",
        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PLAYLIST",
        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_EPISODES", "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS", "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_UNFINISHED",
        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS", "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES",
        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES",
        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_ARTICLES", "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS",
        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES",
        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_PLAYLIST",
        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES", "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES", "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS", "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS",
        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ALL", "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL",
        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_FINISHED",
        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES"
    )

    /**
     * Defines which items should NOT be cached by the MediaBrowser.
     */
    open fun getNotCacheableItems(): Set<String> = hashSetOf(
        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES",

        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_DOWNLOADED",
        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PLAYLIST",

        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_PLAYLIST",
        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_DOWNLOADS",
        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_QUEUE",
        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES"
    )

    /**
     * Prefers the media's own image URL, falls back to the origin image URL, and returns null when
     * both are null.
     */
    open fun getPreferredMediaImageURL(media: IBaseMediaModel): String? = media.mediaImageUrl ?: media.originImageUrl

    /** * ****** ADS SECTION ********* * */

    abstract val adsEnabled: Boolean

    /**
     * The default gives no site parameter; subclasses may override it with a getter.
     */
    open val adsSiteParam: String? get() = null

    // Mid-roll positions picked randomly by media duration
    open fun getAdMidRollPositions(mediaDurationMs: Long): IntArray {
        // Worked cases: 20 000 ms gives no positions; 90 000 ms gives one position drawn from
        // 45..55; 200 000 ms gives two positions, one from 30..35 and one from 60..65. Negative
        // durations reach else and also give none.
        return when {
            // The boundaries are inclusive: 30 000 ms still gives no positions, and 30 001 ms is
            // the first duration that gets one.
            mediaDurationMs in 0..30 * 1000 -> {
                intArrayOf()
            }
            // 150 000 ms is the last duration that gets a single position; 150 001 ms falls into
            // the two-position branch.
            mediaDurationMs in 30001..150 * 1000 -> {
                // IntRange.random() uses the default Random and includes both ends, so repeated
                // calls for the same duration can return different positions.
                intArrayOf(IntRange(45, 55).random())
            }
            mediaDurationMs > 150 * 1000 -> {
                // The two ranges do not overlap, so the first position is always smaller than the
                // second.
                intArrayOf(IntRange(30, 35).random(), IntRange(60, 65).random())
            }
            else -> intArrayOf()
        }
    }

    companion object {
        /**
         * This key is the name of the application meta-data entry whose value is the fully
         * qualified class name of the provider subclass.
         */
        private const val KEY_MEDIA_BROWSING_DATA_PROVIDER_NAME = "cz.obrirel.common.media.browsingDataProvider"

        /**
         * Each call creates a new provider instance and passes the same handler to its
         * constructor.
         */
        internal fun getBrowsingDataProvider(handler: IMediaBrowsingHandler): MediaBrowsingDataProvider {
            val context = handler.context
            // The GET_META_DATA flag is what fills ApplicationInfo.metaData; without it the lookup
            // below would find no entry.
            val packageInfo =
                context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // The meta value is converted with toString, so it is used as a class name whatever
            // type it was stored as; a missing key gives null and reaches the elvis throw at the
            // end.
            return packageInfo.metaData.get(KEY_MEDIA_BROWSING_DATA_PROVIDER_NAME)?.let { className ->
                    try {
                        // getConstructor finds only a public constructor whose single parameter
                        // type is IMediaBrowsingHandler. Other reflection failures, such as an
                        // abstract class or an exception thrown by the constructor, are not caught
                        // here and propagate unchanged.
                        Class.forName(className.toString())
                            .getConstructor(IMediaBrowsingHandler::class.java)
                            .newInstance(handler) as MediaBrowsingDataProvider
                    } catch (e: ClassNotFoundException) {
                        // Each catch rethrows as a RuntimeException that names the meta key or the
                        // required base class and keeps the original exception as its cause.
                        throw RuntimeException(
                            "Could not find the class by name specified in the \"$KEY_MEDIA_BROWSING_DATA_PROVIDER_NAME\" " +
                                    "meta in AndroidManifest.xml.", e
                        )
                    } catch (e: ClassCastException) {
                        // The as cast happens after the constructor has run, so a class that does
                        // not extend MediaBrowsingDataProvider is still instantiated before it is
                        // rejected.
                        throw RuntimeException(
                            "Class provided by \"$KEY_MEDIA_BROWSING_DATA_PROVIDER_NAME\" meta must extend " +
                                    "\"${MediaBrowsingDataProvider::class.java.name}\".", e
                        )
                    } catch (e: NoSuchMethodException) {
                        // This is reached when the class has no public constructor taking exactly
                        // one IMediaBrowsingHandler.
                        throw RuntimeException(
                            "Application's \"${MediaBrowsingDataProvider::class.java.name}\" implementation must have the same constructor.",
                            e
                        )
                    }
                }
                ?: throw RuntimeException("\"$KEY_MEDIA_BROWSING_DATA_PROVIDER_NAME\" meta not found in AndroidManifest.xml")
        }
    }
}
