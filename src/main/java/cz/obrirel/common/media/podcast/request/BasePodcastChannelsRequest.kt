/*
 * Builds a GraphQL query that lists channels, each with a nested page of its episodes, and turns
 * the response into PodcastChannelModel objects. The paging parent supplies cursor and skip in
 * getVariables, and this class adds filter, order and page sizes from abstract properties that
 * subclasses provide. When a response arrives, parseData reads the channels connection, stores
 * edgeCount, cursor and hasNext back on the request for the next page, and maps each edge node to
 * a model. Subclasses may swap the query text but keep these variables and this parsing.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.request.query.filter.ChannelFilterByInput
import cz.obrirel.common.media.podcast.request.query.order.ChannelOrderByInput
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Channels listing, abstract class.
 *
 * Authorized and public versions provided.
 */
@Suppress("unused", "MayBeConstant")
abstract class BasePodcastChannelsRequest(
        context: Context
) : BasePodcastPagingRequest<PodcastChannelModel>(context) {

    /**
     * Fragments are declared before the operation, and the channel fragment spreads the episode
     * fragment. Episodes inside each channel are paged by their own variables, separate from the
     * outer channels cursor and skip.
     */
    private val channelsQuery = "fragment EpisodeFragment on Episode {" +
            "    id" +
            "  spl_url" +
            "  duration" +
            "  title" +
            "  image_url" +
            "  publication_date" +
            "  user_current_time" +
            "  finished" +
            "  user_current_time_timestamp" +
            "  episode" +
            "  link" +
            "  rank" +
            "  permalink" +
            "  likeButtonUrl" +
            "  discussionUrl" +
            "  unlistenedSubscribed" +
            "  channel {" +
            "    id" +
            "    title" +
            "    image_url" +
            "    author_name" +
            "  }" +
            "}" +
            "fragment ChannelWithEpisodesFragment on Channel {" +
            "  id" +
            "  title" +
            "  link" +
            "  slug" +
            "  permalink" +
            "  subtitle" +
            "  description" +
            "  image_url" +
            "  author_name" +
            "  userSubscribed" +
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
            "        ...EpisodeFragment" +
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
            "        ...ChannelWithEpisodesFragment" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    override fun getQuery(): String =
        channelsQuery

    /**
     * Extends the parent's object that already holds cursor and skip. channelEpisodesCursor and
     * channelEpisodesSkip are declared in the query but are not put here, so they are absent from
     * the variables that are sent.
     */
    @Throws(JSONException::class)
    override fun getVariables(): JSONObject = super.getVariables()
            .put("channelsFilter", channelsFilter.toJSONObject())
            .put("channelsOrder", channelsOrder.toJSONObject())
            .put("channelEpisodesOrder", episodesOrder.toJSONObject())
            .put("channelsTake", channelsTake)
            .put("channelEpisodesTake", episodesTake)

    /**
     * Reads data.channels. If that object is missing, the result is an empty list, and edgeCount
     * and cursor are set to null.
     */
    override fun parseData(data: JSONObject): List<PodcastChannelModel> {
        val result = ArrayList<PodcastChannelModel>()

        val channels = data.optJSONObject("channels")
        // optInt gives 0 when channels exists but has no edgeCount, and the ?. call gives null
        // when channels is missing.
        edgeCount = channels?.optInt("edgeCount")
        val pageInfo = channels?.optJSONObject("pageInfo")
        cursor = pageInfo?.optString("endCursor")
        // With no pageInfo, null != false is true, so hasNext becomes true. With pageInfo but no
        // hasNextPage, the previous hasNext is kept. Only an explicit false ends paging:
        // {hasNextPage:false} sets hasNext to false.
        hasNext = pageInfo?.optBoolean("hasNextPage", hasNext) != false // default true

        val edges = channels?.optJSONArray("edges") ?: JSONArray()

        // Edges that are not objects, or that lack a node, are skipped, so the list can be shorter
        // than edgeCount.
        for (i in 0 until edges.length()) {
            edges.optJSONObject(i)?.optJSONObject("node")?.let {
                result.add(PodcastChannelModel(it, context))
            }
        }

        return result
    }

    /**
     * Subclasses supply these, and getVariables reads them on each build. channelsTake sets the
     * number of channels per page, and episodesTake sets the number of episodes per channel.
     */
    abstract val channelsFilter: ChannelFilterByInput
    abstract val channelsOrder: ChannelOrderByInput
    abstract val episodesOrder: EpisodeOrderByInput
    abstract val channelsTake: Int
    abstract val episodesTake: Int
}
