/*
 * Requests the current user's recommended channels in one unpaged call and emits them as a Flow of
 * PodcastChannelModel. getVariables sends only channelsTake, and onData walks
 * user.recommendedChannels.edges. No cursor or hasNext state is kept.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastChannelModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class BasePodcastRecommendedChannelsRequest(
        context: Context
) : BasePodcastRequest<PodcastChannelModel>(context) {

    /**
     * The channel fragment asks for the unlistened-episode count and the episodes edgeCount but no
     * episode nodes. recommendedChannels is read from under the user field.
     */
    private val recommendedChannelsQuery = "fragment ChannelFragment on Channel {" +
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
            "  userUnlistenedSubscribedEpisodesCount" +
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
            "  episodes {" +
            "    edgeCount" +
            "  }" +
            "}" +
            "query channelsRecommended(" +
            "  \$channelsTake: Int," +
            ") {" +
            "  user {" +
            "    recommendedChannels(take: \$channelsTake) {" +
            "      edges {" +
            "        node {" +
            "          ...ChannelFragment" +
            "        }" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    override fun getQuery(): String =
        recommendedChannelsQuery

    @Throws(JSONException::class)
    override fun getVariables(): JSONObject = JSONObject().put("channelsTake", channelsTake)

    override fun onData(data: JSONObject): Flow<PodcastChannelModel> {
        val result = ArrayList<PodcastChannelModel>()

        // A missing user object, recommendedChannels object or edges array falls back to an empty
        // array, so the Flow completes without items.
        val edges = data.optJSONObject("user")?.let { u ->
            u.optJSONObject("recommendedChannels")?.optJSONArray("edges") ?: JSONArray()
        } ?: JSONArray()

        // Edges that are not objects, or that lack a node, are skipped.
        for (i in 0 until edges.length()) {
            edges.optJSONObject(i)?.optJSONObject("node")?.let {
                result.add(PodcastChannelModel(it, context))
            }
        }

        return result.asFlow()
    }

    /**
     * This value is sent as the take argument of recommendedChannels.
     */
    abstract val channelsTake: Int
}
