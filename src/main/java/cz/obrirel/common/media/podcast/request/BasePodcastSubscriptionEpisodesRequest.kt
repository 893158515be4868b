/*
 * Requests one page of episodes from the user's subscribed channels and parses it into episode
 * models. It updates the inherited paging state from the reply. Subclasses choose the page size,
 * the sort order and the filter. getVariables adds these to the base variables. parseData pulls
 * edgeCount, endCursor and hasNextPage out of user.subscriptionEpisodes and then builds one model
 * per edge node.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.podcast.request.query.filter.EpisodeFilterByInput
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput

import helpers.indexIterator

import org.json.JSONArray
import org.json.JSONObject

/**
 * Base request for get episodes from subscribed channels
 *
 * @param context Context
 */
abstract class BasePodcastSubscriptionEpisodesRequest(context: Context) : BasePodcastPagingRequest<PodcastEpisodeModel>(context) {

    /**
     * Page size, sent as $take.
     */
    abstract val take: Int

    /**
     * Sent as $episodeOrder, serialized with toJSONObject.
     */
    abstract val episodeOrder: EpisodeOrderByInput

    /**
     * Sent as $episodeFilter, serialized with toJSONObject, and passed to the filterBy argument of
     * subscriptionEpisodes.
     */
    abstract val episodeFilter: EpisodeFilterByInput

    /**
     * User subscription episodes query
     */
    private val subscriptionEpisodesQuery = "fragment EpisodeFragment on Episode {    id  spl_url  duration  title  image_url  publication_date  user_current_time  finished  user_current_time_timestamp  episode  link  rank  permalink  likeButtonUrl  discussionUrl  unlistenedSubscribed  channel {    id    title    image_url    author_name  }}query subscriptionEpisodes(  \$cursor: Cursor,   \$episodeFilter: EpisodeFilterByInput,   \$episodeOrder: EpisodeOrderByInput,   \$skip: Int,   \$take: Int, ) {  user {    subscriptionEpisodes(      cursor: \$cursor      filterBy: \$episodeFilter      orderBy: \$episodeOrder      skip: \$skip      take: \$take    ) {      edgeCount      pageInfo {        endCursor        hasNextPage      }      edges {        node {          ...EpisodeFragment        }      }    }  }}"

    override fun getQuery(): String {
        return subscriptionEpisodesQuery
    }

    /**
     * Filter, order and take are added to the object from super.getVariables(). Cursor and skip,
     * which the query also declares, come only from there, if at all.
     */
    override fun getVariables(): JSONObject {
        return super.getVariables()
            .put("episodeFilter", episodeFilter.toJSONObject())
            .put("episodeOrder", episodeOrder.toJSONObject())
            .put("take", take)
    }

    override fun parseData(data: JSONObject): List<PodcastEpisodeModel> {
        val episodesList = mutableListOf<PodcastEpisodeModel>()
        val data = data.optJSONObject("user")?.optJSONObject("subscriptionEpisodes")
        // Becomes null when subscriptionEpisodes is missing, and 0 when that object has no
        // edgeCount field.
        edgeCount = data?.optInt("edgeCount")

        val pageInfo = data?.optJSONObject("pageInfo")
        // A missing endCursor is stored as an empty string, while a missing pageInfo leaves the
        // cursor null.
        cursor = pageInfo?.optString("endCursor")
        // A missing pageInfo sets this to true. A pageInfo without hasNextPage keeps whatever
        // value the previous page left.
        hasNext = pageInfo?.optBoolean("hasNextPage", hasNext) ?: true

        val edges = data?.optJSONArray("edges") ?: JSONArray()

        // Nodes are turned into models in reply order. Entries without a node object are skipped
        // and not counted.
        for (i in edges.indexIterator(0)) {
            edges.optJSONObject(i)
                ?.optJSONObject("node")
                ?.let {
                    episodesList.add(PodcastEpisodeModel(it, context))
                }
        }

        return episodesList
    }
}
