/*
 * Replaces the channel listing's query with one that fetches only ids and per-user state. For each
 * channel it asks whether the user subscribes. For each nested episode it asks for playback
 * position, the finished flag and unlistenedSubscribed. Variables, client choice and parsing stay
 * inherited. Each PodcastChannelModel is therefore built from a node that holds only id,
 * userSubscribed and the episodes connection, with no titles or images.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

/**
 * Channels listing, user specific version.
 *
 * Use to get additional per-user episode information:
 * - user_current_time
 * - user_current_time_timestamp
 * - finished
 * - unlistenedSubscribed
 */
@Suppress("unused", "MayBeConstant")
abstract class BasePodcastChannelsRequestUserSpecific(
        context: Context
) : BasePodcastChannelsRequest(context) {

    /**
     * The outer channels arguments and the nested episodes arguments are kept identical to the
     * parent's query, so the inherited getVariables and parseData still fit. Only the two
     * fragments shrink.
     */
    private val userSpecificChannelsQuery =
            "fragment EpisodeFragmentUserSpecific on Episode {" +
            "    id" +
            "  user_current_time" +
            "  finished" +
            "  user_current_time_timestamp" +
            "  unlistenedSubscribed" +
            "}" +
            "fragment ChannelWithEpisodesFragmentUserSpecific on Channel {" +
            "  id" +
            "  userSubscribed" +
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
            "        ...EpisodeFragmentUserSpecific" +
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
            "        ...ChannelWithEpisodesFragmentUserSpecific" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * createRequest reads this query. There is no getClient override here, so the request uses the
     * inherited client.
     */
    override fun getQuery(): String =
        userSpecificChannelsQuery
}
