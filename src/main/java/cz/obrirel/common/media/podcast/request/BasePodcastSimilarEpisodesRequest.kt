/*
 * Asks for the user's recommended channels, each with its own list of similar episodes, in one
 * GraphQL call, and turns the reply into a flow of channel models. Subclasses supply the three
 * abstract values. getVariables sends them as the query variables and getQuery sends the fixed
 * query text. onData then walks user, recommendedChannels and edges in the reply and builds one
 * model from each edge node.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import helpers.indexIterator

import org.json.JSONArray
import org.json.JSONObject

/**
 * Base similar episodes request
 *
 * @param context Context
 */
abstract class BasePodcastSimilarEpisodesRequest(context: Context) : BasePodcastRequest<PodcastChannelModel>(context) {

    /**
     * Sent as $channelsTake, the take argument on recommendedChannels, which caps how many
     * channels come back.
     */
    abstract val channelsTake: Int

    /**
     * Sent as $episodesTake and applied to each channel's similarEpisodes separately, so 5
     * channels with a value of 3 ask for up to 15 episodes in total.
     */
    abstract val episodesTake: Int

    /**
     * Sent as the object built by toJSONObject, because the query declares this variable with the
     * EpisodeOrderByInput input type.
     */
    abstract val episodesOrderBy: EpisodeOrderByInput

    /**
     * Similar episodes graphQL query
     */
    private val similarEpisodesQuery = "fragment ChannelFragment on Channel {  id  title  link  slug  permalink  subtitle  description  image_url  author_name  userSubscribed  userUnlistenedSubscribedEpisodesCount  webCategories {    edges {      node {        id        name        slug        image_url      }    }  }  episodes {    edgeCount  }}fragment EpisodeFragment on Episode {    id  spl_url  duration  title  image_url  publication_date  user_current_time  finished  user_current_time_timestamp  episode  link  rank  permalink  likeButtonUrl  discussionUrl  unlistenedSubscribed  channel {    id    title    image_url    author_name  }}query similarEpisodes(  \$channelsTake: Int,   \$episodesTake: Int,   \$episodesOrderBy: EpisodeOrderByInput) {  user {    recommendedChannels(      take: \$channelsTake    ) {      edges {        node {          ...ChannelFragment          similarEpisodes (            take: \$episodesTake,            orderBy: \$episodesOrderBy          ) {            edges {              node {                ...EpisodeFragment              }            }          }        }      }    }  }}"

    override fun getQuery(): String {
        return similarEpisodesQuery
    }

    /**
     * Built from a fresh object rather than a base set of variables, since this query declares no
     * cursor or skip.
     */
    override fun getVariables(): JSONObject {
        return JSONObject()
            .put("channelsTake", channelsTake)
            .put("episodesTake", episodesTake)
            .put("episodesOrderBy", episodesOrderBy.toJSONObject())
    }

    override fun onData(data: JSONObject): Flow<PodcastChannelModel> {
        val channels = mutableListOf<PodcastChannelModel>()

        // If user, recommendedChannels or edges is missing at any level, the code falls back to an
        // empty array, so the flow is empty instead of failing.
        val edgesChannels = data.optJSONObject("user")?.optJSONObject("recommendedChannels")?.optJSONArray("edges") ?: JSONArray()
        for (i in edgesChannels.indexIterator(0)) {
            // An edge that is not an object, or that has no node object, is skipped silently, so
            // the flow can hold fewer channels than the reply has edges.
            edgesChannels.optJSONObject(i)
                ?.optJSONObject("node")
                ?.let {
                    channels.add(PodcastChannelModel(it, context))
                }
        }

        // The list is already complete here, so the flow emits the channels from memory in reply
        // order.
        return channels.asFlow()
    }
}
