/*
 * Builds a paged GraphQL query for episodes and turns each page into PodcastEpisodeModel objects.
 * getVariables adds the filter, order and page size from subclass properties to the parent's
 * cursor and skip. After each response, parseData writes edgeCount, cursor and hasNext back onto
 * the request, and the next call to getVariables uses them to fetch the following page. The paging
 * parent wraps the returned list in a Flow.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.podcast.request.query.filter.EpisodeFilterByInput
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Episodes request abstract class.
 *
 * Both authorized and public versions provided.
 */
@Suppress("unused", "MayBeConstant")
abstract class BasePodcastEpisodesRequest(
        context: Context
): BasePodcastPagingRequest<PodcastEpisodeModel>(context) {

    /**
     * A single episode fragment is used, and it includes the per-user episode fields. Cursor, skip
     * and take are top-level arguments of the episodes connection.
     */
    private val episodesQuery = "fragment EpisodeFragment on Episode {" +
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
            "query episodes(" +
            "  \$cursor: Cursor," +
            "   \$episodeFilter: EpisodeFilterByInput," +
            "   \$episodeOrder: EpisodeOrderByInput," +
            "   \$skip: Int," +
            "   \$take: Int" +
            ") {" +
            "  episodes(" +
            "    cursor: \$cursor" +
            "    filterBy: \$episodeFilter" +
            "    orderBy: \$episodeOrder" +
            "    skip: \$skip" +
            "    take: \$take" +
            "  ) {" +
            "    edgeCount" +
            "    pageInfo {" +
            "      endCursor" +
            "      hasNextPage" +
            "    }" +
            "    edges {" +
            "      node {" +
            "        ...EpisodeFragment" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    override fun getQuery(): String =
        episodesQuery

    /**
     * Adds the filter, order and page size to the parent's cursor and skip. take is read from the
     * subclass on each call.
     */
    @Throws(JSONException::class)
    override fun getVariables(): JSONObject = super.getVariables()
            .put("episodeFilter", episodeFilter.toJSONObject())
            .put("episodeOrder", episodeOrder.toJSONObject())
            .put("take", take)

    /**
     * Mirrors the channel parsing. A missing episodes object gives an empty list with edgeCount
     * and cursor set to null. A missing hasNextPage keeps the previous hasNext, and only an
     * explicit false stops paging.
     */
    override fun parseData(data: JSONObject): List<PodcastEpisodeModel> {
        val result = ArrayList<PodcastEpisodeModel>()

        val episodes = data.optJSONObject("episodes")
        edgeCount = episodes?.optInt("edgeCount")
        val pageInfo = episodes?.optJSONObject("pageInfo")
        cursor = pageInfo?.optString("endCursor")
        hasNext = pageInfo?.optBoolean("hasNextPage", hasNext) != false//default true

        val edges = episodes?.optJSONArray("edges") ?: JSONArray()

        // Each edge whose node is an object becomes a PodcastEpisodeModel. Other edges are dropped
        // without error.
        for (i in 0 until edges.length()) {
            edges.optJSONObject(i)?.optJSONObject("node")?.let {
                result.add(PodcastEpisodeModel(it, context))
            }
        }

        return result
    }

    /**
     * These abstract inputs are read by getVariables each time the request body is built.
     */
    abstract val take: Int
    abstract val episodeFilter: EpisodeFilterByInput
    abstract val episodeOrder: EpisodeOrderByInput
}
