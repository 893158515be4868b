/*
 * Keeps an ordered map from item tag to show count and sorts those tags under a home root or a
 * library root using a fixed tag-to-root table. A second table gives each tag a MediaItem flag,
 * either browsable or playable. Builder checks each tag against both tables and sets an explicit
 * or default count. It refuses to build without at least one home item. Parcelable support writes
 * the map as a size followed by key/count pairs and reads them back in the same order, so
 * insertion order survives. RootIdHelper groups the ids that go together for download, playlist
 * and queue changes.
 */
package cz.obrirel.common.media.browsing

import android.media.browse.MediaBrowser
import android.os.Parcel
import android.os.Parcelable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Describes which items are shown under the home root and the library root,
 * together with the number of children shown for each item.
 */
class MediaBrowsingStructure private constructor(private var items: LinkedHashMap<String, Int>) : Parcelable {

    /**
     * Every tag below is a plain string that serves as a key in the structure's map and in both
     * lookup tables. Builder rejects any string missing from ITEM_TYPES, so a new tag must be
     * added to both tables before it can be used.
     */
    companion object {
        const val MEDIA_ROOT_ITEM_TTS_SECTIONS = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SECTIONS"
        const val MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES"
        const val MEDIA_ROOT_ITEM_TTS_ONLINE_SECTIONS = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_SECTIONS"
        const val MEDIA_ROOT_ITEM_TTS_ONLINE_BROADCASTS = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_BROADCASTS"
        const val MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES"
        const val MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_ARTICLES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_ARTICLES"
        const val MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS"
        const val MEDIA_ROOT_ITEM_PODCAST_CHANNELS = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CHANNELS"
        const val MEDIA_ROOT_ITEM_PODCAST_CATEGORIES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CATEGORIES"
        const val MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_EPISODES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_EPISODES"
        const val MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS"
        const val MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS"
        const val MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES"
        const val MEDIA_ROOT_ITEM_PODCAST_UNFINISHED_EPISODES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_UNFINISHED"
        const val MEDIA_ROOT_ITEM_PLAYLIST = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PLAYLIST"
        const val MEDIA_ROOT_ITEM_DOWNLOADED = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_DOWNLOADED"

        const val MEDIA_LIBRARY_ITEM_UNFINISHED_ALL = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ALL"
        const val MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL"
        const val MEDIA_LIBRARY_ITEM_FINISHED = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_FINISHED"
        const val MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES"
        const val MEDIA_LIBRARY_ITEM_DOWNLOADS = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_DOWNLOADS"
        const val MEDIA_LIBRARY_ITEM_QUEUE = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_QUEUE"
        const val MEDIA_LIBRARY_ITEM_PLAYLIST = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_PLAYLIST"
        const val MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES =
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES"
        const val MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES =
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES"
        const val MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS =
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS"
        const val MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS =
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS"

        /**
         * The root ids are not item tags and appear in neither ITEM_TYPES nor ITEM_FLAGS, so
         * passing one to Builder throws.
         */
        const val MEDIA_HOME_ROOT_ID = "cz.obrirel.common.media.rootId.HOME"
        const val MEDIA_LIBRARY_ROOT_ID = "cz.obrirel.common.media.rootId.LIBRARY"
        const val MEDIA_RECENT_ROOT_ID = "cz.obrirel.common.media.rootId.RECENT"

        /**
         * Int.MAX_VALUE acts as "no limit"; addLibraryItem assigns it to every library item.
         */
        const val SHOW_ALL_ITEMS = Integer.MAX_VALUE
        /**
         * The defaults only apply when addRootItem is called without a count. Browsable tags get 5
         * and playable tags get 3.
         */
        const val DEFAULT_HOME_BROWSABLE_COUNT = 5
        const val DEFAULT_HOME_PLAYABLE_COUNT = 3

        /**
         * These codes only live in ITEM_TYPES; they are never written to a parcel and never
         * returned to callers.
         */
        private const val ROOT_TYPE_HOME = 1
        private const val ROOT_TYPE_LIBRARY = 2

        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaBrowsingStructure> {
            override fun createFromParcel(source: Parcel) = MediaBrowsingStructure(source)
            override fun newArray(size: Int) = arrayOfNulls<MediaBrowsingStructure>(size)
        }

        // Which root (home or library) each item may be placed under.
        private val ITEM_TYPES = hashMapOf(
            MEDIA_ROOT_ITEM_PODCAST_CHANNELS to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_PODCAST_CATEGORIES to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_EPISODES to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_PODCAST_UNFINISHED_EPISODES to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_TTS_SECTIONS to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_TTS_ONLINE_SECTIONS to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_ARTICLES to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_TTS_ONLINE_BROADCASTS to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_DOWNLOADED to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_PLAYLIST to ROOT_TYPE_HOME,
            MEDIA_LIBRARY_ITEM_PLAYLIST to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_DOWNLOADS to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_QUEUE to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_UNFINISHED_ALL to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_FINISHED to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES to ROOT_TYPE_LIBRARY
        )

        /**
         * Has the same keys as ITEM_TYPES, each mapped to exactly one of FLAG_BROWSABLE or
         * FLAG_PLAYABLE. getMediaItemFlag and the default count in addRootItem both read it.
         */
        private val ITEM_FLAGS = hashMapOf(
            MEDIA_ROOT_ITEM_PODCAST_CHANNELS to MediaBrowser.MediaItem.FLAG_BROWSABLE,
            MEDIA_ROOT_ITEM_PODCAST_CATEGORIES to MediaBrowser.MediaItem.FLAG_BROWSABLE,
            MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS to MediaBrowser.MediaItem.FLAG_BROWSABLE,
            MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES to MediaBrowser.MediaItem.FLAG_PLAYABLE,
            MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_EPISODES to MediaBrowser.MediaItem.FLAG_PLAYABLE,
            MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS to MediaBrowser.MediaItem.FLAG_BROWSABLE,
            MEDIA_ROOT_ITEM_PODCAST_UNFINISHED_EPISODES to MediaBrowser.MediaItem.FLAG_PLAYABLE,
            MEDIA_ROOT_ITEM_TTS_SECTIONS to MediaBrowser.MediaItem.FLAG_BROWSABLE,
            MEDIA_ROOT_ITEM_TTS_ONLINE_SECTIONS to MediaBrowser.MediaItem.FLAG_BROWSABLE,
            MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES to MediaBrowser.MediaItem.FLAG_PLAYABLE,
            MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES to MediaBrowser.MediaItem.FLAG_PLAYABLE,
            MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_ARTICLES to MediaBrowser.MediaItem.FLAG_PLAYABLE,
            MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS to MediaBrowser.MediaItem.FLAG_BROWSABLE,
            MEDIA_ROOT_ITEM_TTS_ONLINE_BROADCASTS to MediaBrowser.MediaItem.FLAG_PLAYABLE,
            MEDIA_ROOT_ITEM_DOWNLOADED to MediaBrowser.MediaItem.FLAG_PLAYABLE,
            MEDIA_ROOT_ITEM_PLAYLIST to MediaBrowser.MediaItem.FLAG_PLAYABLE,
            MEDIA_LIBRARY_ITEM_PLAYLIST to MediaBrowser.MediaItem.FLAG_PLAYABLE,
            MEDIA_LIBRARY_ITEM_DOWNLOADS to MediaBrowser.MediaItem.FLAG_PLAYABLE,
            MEDIA_LIBRARY_ITEM_QUEUE to MediaBrowser.MediaItem.FLAG_PLAYABLE,
            MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES to MediaBrowser.MediaItem.FLAG_PLAYABLE,
            MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES to MediaBrowser.MediaItem.FLAG_PLAYABLE,
            MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS to MediaBrowser.MediaItem.FLAG_BROWSABLE,
            MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS to MediaBrowser.MediaItem.FLAG_BROWSABLE,
            MEDIA_LIBRARY_ITEM_UNFINISHED_ALL to MediaBrowser.MediaItem.FLAG_PLAYABLE,
            MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL to MediaBrowser.MediaItem.FLAG_PLAYABLE,
            MEDIA_LIBRARY_ITEM_FINISHED to MediaBrowser.MediaItem.FLAG_PLAYABLE,
            MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES to MediaBrowser.MediaItem.FLAG_PLAYABLE
        )
    }

    /**
     * Returns 0 because the parcel holds only strings and ints, with no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Delegates to the primary constructor with an empty map and then replaces it, reading fields
     * in the exact order writeToParcel wrote them. A null key is skipped, but its int is still
     * read so later pairs stay aligned. Example: a parcel of 2, "a", 3, "b", MAX gives the map
     * {a=3, b=MAX} in that order.
     */
    private constructor(parcel: Parcel) : this(LinkedHashMap()) {
        val size = parcel.readInt()
        // The size read from the parcel serves only as the initial capacity hint; the loop below
        // reads exactly that many pairs.
        val outputItems = LinkedHashMap<String, Int>(size)
        for (i in 0 until size) {
            val key = parcel.readString()
            val value = parcel.readInt()
            key?.let { outputItems[it] = value }
        }
        items = outputItems
    }

    /**
     * Returns a new ArrayList, so the caller can edit it without touching items. Home and library
     * tags come mixed in insertion order.
     */
    fun getAllItems(): MutableList<String> = ArrayList(items.keys)

    /**
     * filter keeps insertion order, so home items appear in the order they were added to the
     * Builder.
     */
    fun getHomeRootItems(): List<String> {
        return items.keys.filter { ITEM_TYPES[it] == ROOT_TYPE_HOME }
    }

    /**
     * Works for any tag in the map, not only home ones; a library tag returns SHOW_ALL_ITEMS. A
     * tag that was never added throws instead of returning a default.
     */
    fun getHomeRootItemsShowCount(tag: String): Int {
        return items[tag] ?: throw IllegalArgumentException("Structure doesn't contain $tag.")
    }

    fun getLibraryItems(): List<String> {
        return items.keys.filter { ITEM_TYPES[it] == ROOT_TYPE_LIBRARY }
    }

    /**
     * Reads the static table only, so it answers for any known tag whether or not this structure
     * contains it.
     */
    @Throws(IllegalArgumentException::class)
    fun getMediaItemFlag(tag: String): Int {
        return ITEM_FLAGS[tag]
            ?: throw IllegalArgumentException("$tag doesn't have defined MediaItem flag.")
    }

    /**
     * Format is the entry count, then one string and one int per entry in map order. The Parcel
     * constructor depends on this exact sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(items.size)
            for ((key, value) in items) {
                writeString(key)
                writeInt(value)
            }
        }
    }

    /**
     * Collects tags in a LinkedHashMap, so insertion order becomes display order. Adding a tag a
     * second time replaces its count but keeps its first position.
     */
    class Builder {
        private val showCounts = LinkedHashMap<String, Int>()

        @Throws(IllegalArgumentException::class)
        fun addRootItem(rootItem: String, showCount: Int = when {
            !ITEM_FLAGS.containsKey(rootItem) -> {
                throw IllegalArgumentException("$rootItem doesn't have defined MediaItem flag.")
            }
            ITEM_FLAGS[rootItem] == MediaBrowser.MediaItem.FLAG_PLAYABLE -> {
                DEFAULT_HOME_PLAYABLE_COUNT
            }
            else -> {
                DEFAULT_HOME_BROWSABLE_COUNT
            }
        }): Builder {
            // Checks run in order: known tag, home root, defined flag, count of at least 1. A
            // library tag therefore fails with the "cannot be added to home screen" message, and a
            // count of 0 fails only after the tag itself has passed.
            if (!ITEM_TYPES.containsKey(rootItem)) {
                throw IllegalArgumentException("$rootItem is not supported root item type.")
            } else if (ITEM_TYPES[rootItem] != ROOT_TYPE_HOME) {
                throw IllegalArgumentException("$rootItem cannot be added to home screen.")
            } else if (!ITEM_FLAGS.containsKey(rootItem)) {
                throw IllegalArgumentException("$rootItem doesn't have defined MediaItem flag.")
            } else if (showCount < 1) {
                throw IllegalArgumentException("Cannot show less than 1 item.")
            }
            // A repeated tag overwrites its earlier count.
            showCounts[rootItem] = showCount
            return this
        }

        @Throws(IllegalArgumentException::class)
        fun addLibraryItem(libraryItem: String): Builder {
            // Mirrors addRootItem's tag checks, but requires the library root. A home tag fails
            // with "cannot be added to library".
            if (!ITEM_TYPES.containsKey(libraryItem)) {
                throw IllegalArgumentException("$libraryItem is not supported library item type.")
            } else if (ITEM_TYPES[libraryItem] != ROOT_TYPE_LIBRARY) {
                throw IllegalArgumentException("$libraryItem cannot be added to library.")
            } else if (!ITEM_FLAGS.containsKey(libraryItem)) {
                throw IllegalArgumentException("$libraryItem doesn't have defined MediaItem flag.")
            }
            // Library items take no count argument; they always get SHOW_ALL_ITEMS.
            showCounts[libraryItem] = SHOW_ALL_ITEMS
            return this
        }

        @Throws(IllegalArgumentException::class)
        fun build(): MediaBrowsingStructure {
            // A Builder with only library items, or with nothing at all, throws here, so every
            // built structure has a non-empty getHomeRootItems.
            if (showCounts.keys.none { ITEM_TYPES[it] == ROOT_TYPE_HOME }) {
                throw IllegalArgumentException("Structure must contain at least one home root item.")
            }
            return MediaBrowsingStructure(showCounts)
        }
    }

    /**
     * Each call returns a new array that mixes root ids with item tags, listing the nodes whose
     * children depend on the same data.
     */
    object RootIdHelper {
        /**
         * Lists the home root together with both download entries, one from the home root and one
         * from the library root.
         */
        internal fun getRootIdsForDownloadRefresh() = arrayOf(
            MEDIA_HOME_ROOT_ID,
            MEDIA_ROOT_ITEM_DOWNLOADED,
            MEDIA_LIBRARY_ITEM_DOWNLOADS
        )

        /**
         * Lists the home root together with both playlist entries, one from the home root and one
         * from the library root.
         */
        internal fun getRootIdsForPlaylistRefresh() = arrayOf(
            MEDIA_HOME_ROOT_ID,
            MEDIA_ROOT_ITEM_PLAYLIST,
            MEDIA_LIBRARY_ITEM_PLAYLIST
        )

        /**
         * Holds the library queue tag only; neither root id is included.
         */
        internal fun getRootIdsForQueueRefresh() = arrayOf(
            MEDIA_LIBRARY_ITEM_QUEUE
        )
    }

    /**
     * SOURCE retention means the compiler drops these annotations, so they have no effect at
     * runtime or through reflection.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class RootItem

    @Retention(AnnotationRetention.SOURCE)
    annotation class LibraryItem
}
