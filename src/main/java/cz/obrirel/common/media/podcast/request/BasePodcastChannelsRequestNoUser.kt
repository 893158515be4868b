/*
 * Replaces the channel listing's query text with a variant that asks for no per-user fields, and
 * sends it through the client from getNonAuthClient. Variables, parsing and paging state come
 * unchanged from BasePodcastChannelsRequest. The query therefore has to keep the same variable
 * names and the same channels, pageInfo and edges shape that parseData reads.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

/**
 * Channels listing, noUser version.
 *
 * No user context is needed. This version can be sent without any credentials.
 */
@Suppress("unused", "MayBeConstant")
abstract class BasePodcastChannelsRequestNoUser(
        context: Context
) : BasePodcastChannelsRequest(context) {

    /**
     * Has the same structure as the parent's query with fewer fields. The episode fragment drops
     * user_current_time, finished, user_current_time_timestamp, unlistenedSubscribed and the
     * channel's author_name. The channel fragment drops author_name and userSubscribed. Fragment
     * names carry a NoUser suffix, and the operation declares the same variables as the parent's
     * query, so the inherited getVariables still matches.
     */
    private val noUserChannelsQuery =
            "fragment EpisodeFragmentNoUser on Episode {" +
            "    id" +
            "  spl_url" +
            "  duration" +
            "  title" +
            "  image_url" +
            "  publication_date" +
            "  episode" +
            "  link" +
            "  rank" +
            "  permalink" +
            "  likeButtonUrl" +
            "  discussionUrl" +
            "  channel {" +
            "    id" +
            "    title" +
            "    image_url" +
            "  }" +
            "}" +
            "fragment ChannelWithEpisodesFragmentNoUser on Channel {" +
            "  id" +
            "  title" +
            "  link" +
            "  slug" +
            "  permalink" +
            "  subtitle" +
            "  description" +
            "  image_url" +
            "  webCategories {" +
            "    edges {" +
            "      node {" +
            "        id" +
            "        name" +
            "        slug" +
            "        image_url" +
            "      }" +
            "    }" +
            "  }" +
            "  episodes(" +
            "    cursor: \$channelEpisodesCursor," +
            "     take: \$channelEpisodesTake," +
            "     orderBy: \$channelEpisodesOrder" +
            "    skip: \$channelEpisodesSkip" +
            "  ) {" +
            "    edgeCount" +
            "      pageInfo {" +
            "        endCursor" +
            "        hasNextPage" +
            "      }" +
            "    edges {" +
            "      node {" +
            "        ...EpisodeFragmentNoUser" +
            "      }" +
            "    }" +
            "  }" +
            "}" +
            "query channels(" +
            "  \$channelsFilter: ChannelFilterByInput," +
            "   \$channelsOrder: ChannelOrderByInput," +
            "   \$channelEpisodesOrder: EpisodeOrderByInput," +
            "   \$channelsTake: Int," +
            "   \$channelEpisodesTake: Int," +
            "   \$cursor: Cursor," +
            "   \$skip: Int" +
            "  \$channelEpisodesCursor: Cursor," +
            "   \$channelEpisodesSkip: Int" +
            ") {" +
            "  channels(" +
            "    cursor: \$cursor," +
            "     take: \$channelsTake," +
            "     skip: \$skip," +
            "     filterBy: \$channelsFilter," +
            "     orderBy: \$channelsOrder" +
            "  ) {" +
            "    edgeCount" +
            "    pageInfo {" +
            "      hasNextPage" +
            "      endCursor" +
            "    }" +
            "    edges {" +
            "      node {" +
            "        ...ChannelWithEpisodesFragmentNoUser" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * createRequest in BasePodcastRequest calls this each time the request body is built, so this
     * text is sent in place of the parent's query.
     */
    override fun getQuery(): String =
        noUserChannelsQuery

    /**
     * Returns the client from getNonAuthClient instead of the inherited one, which matches a query
     * that requests no per-user fields.
     */
    override suspend fun getClient() = getNonAuthClient()
}
