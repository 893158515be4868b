/*
 * Requests one page of the user's unfinished episodes, narrowed by a history filter, and parses
 * the reply into episode models. As it parses, it refreshes the inherited edge count, cursor and
 * next-page flag. The two abstract values are added to the base variables in getVariables.
 * parseData reads everything from user.unfinishedEpisodes.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.podcast.request.query.filter.EpisodeHistoryFilterByInput

import helpers.indexIterator

import org.json.JSONArray
import org.json.JSONObject

/**
 * Base unfinished episodes request
 *
 * @param context Context
 */
abstract class BasePodcastUnfinishedRequest(context: Context) : BasePodcastPagingRequest<PodcastEpisodeModel>(context) {

    /**
     * Sent as $episodesFilter, serialized with toJSONObject, and passed as the filterBy argument.
     */
    abstract val episodesFilter: EpisodeHistoryFilterByInput

    /**
     * Page size, sent as $take.
     */
    abstract val take: Int

    /**
     * Unfinished episodes graphQL query
     */
    private val unfinishedEpisodesQuery = "fragment EpisodeFragment on Episode {    id  spl_url  duration  title  image_url  publication_date  user_current_time  finished  user_current_time_timestamp  episode  link  rank  permalink  likeButtonUrl  discussionUrl  unlistenedSubscribed  channel {    id    title    image_url    author_name  }}query userUnfinishedEpisodes(  \$cursor: Cursor,   \$take: Int,   \$skip: Int,   \$episodesFilter: EpisodeHistoryFilterByInput) {  user {    unfinishedEpisodes(      cursor: \$cursor,       take: \$take,       skip: \$skip,       filterBy: \$episodesFilter    ) {       edgeCount      pageInfo {        endCursor        hasNextPage      }      edges {        node {          ...EpisodeFragment        }      }    }  }}"

    override fun getQuery(): String {
        return unfinishedEpisodesQuery
    }

    /**
     * Adds only the filter and take. Any cursor or skip values must already be in the object
     * returned by super.getVariables().
     */
    override fun getVariables(): JSONObject {
        return super.getVariables()
            .put("episodesFilter", episodesFilter.toJSONObject())
            .put("take", take)
    }

    override fun parseData(data: JSONObject): List<PodcastEpisodeModel> {
        val unfinishedEpisodesList = mutableListOf<PodcastEpisodeModel>()

        val data = data.optJSONObject("user")?.optJSONObject("unfinishedEpisodes")
        // Null if unfinishedEpisodes is absent, and 0 if it exists without edgeCount.
        edgeCount = data?.optInt("edgeCount")

        val pageInfo = data?.optJSONObject("pageInfo")
        // Set before the cursor here, but both read pageInfo independently, so their order does
        // not matter. A missing pageInfo gives true, and a missing hasNextPage keeps the old
        // value.
        hasNext = pageInfo?.optBoolean("hasNextPage", hasNext) ?: true

        // Empty string when endCursor is absent, and null when there is no pageInfo at all.
        cursor = pageInfo?.optString("endCursor")

        val edges = data?.optJSONArray("edges") ?: JSONArray()

        // Skips entries that lack a node object, so a reply with three edges and one empty entry
        // yields two episodes.
        for (i in edges.indexIterator(0)) {
            edges.optJSONObject(i)
                ?.optJSONObject("node")
                ?.let {
                    unfinishedEpisodesList.add(PodcastEpisodeModel(it, context))
                }
        }

        return unfinishedEpisodesList
    }
}
