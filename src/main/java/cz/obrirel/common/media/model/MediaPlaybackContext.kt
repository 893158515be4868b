/*
 * Each context is stored and passed as its ordinal, so reordering or inserting entries changes
 * what earlier numbers mean; getPlaybackContext maps a number back, giving null outside 0 to 14.
 */
package cz.obrirel.common.media.model

/** Where the played queue came from; type() is the ordinal. */
enum class MediaPlaybackContext : IMediaPlaybackContext {
    NONE,
    SUBSCRIPTIONS,
    PLAYLIST,
    RECOMMENDED,
    PODCAST_CHANNEL,
    SEARCH,
    RECENTLY_PLAYED,
    ARTICLE_TIMELINE,
    DOWNLOADS,
    UNFINISHED_ALL,
    UNFINISHED_ACTUAL,
    BOOKMARKED,
    BROADCAST,
    CUSTOM_QUEUE,
    FINISHED;

    override fun type(): Int = ordinal

    override fun getPlaybackContext(type: Int): IMediaPlaybackContext? = entries.getOrNull(type)
}
