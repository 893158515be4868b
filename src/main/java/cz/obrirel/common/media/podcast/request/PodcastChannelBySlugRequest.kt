/*
 * Looks up a single channel by its slug and returns it as a flow with at most one channel model.
 * The slug is the only query variable. onData emits the channel when channelBySlug is present and
 * emits nothing otherwise.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastChannelModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

import org.json.JSONObject

/**
 * Podcast channel by slug request
 *
 * @param context Context
 * @param slug Channel slug
 */
class PodcastChannelBySlugRequest(context: Context, val slug: String) : BasePodcastRequest<PodcastChannelModel>(context) {

    /**
     * Channel by slug query
     */
    private val channelBySlugQuery = "fragment ChannelFragment on Channel {  id  title  link  slug  permalink  subtitle  description  image_url  author_name  userSubscribed  userUnlistenedSubscribedEpisodesCount  webCategories {    edges {      node {        id        name        slug        image_url      }    }  }  episodes {    edgeCount  }}query GetChannelBySlug(\$slug: String!) {  channelBySlug(slug: \$slug) {    ...ChannelFragment  }}"

    override fun getQuery(): String {
        return channelBySlugQuery
    }

    /**
     * The query declares $slug as String!, so this value must be set for the query to be valid.
     */
    override fun getVariables(): JSONObject {
        return JSONObject()
            .put("slug", slug)
    }

    override fun onData(data: JSONObject): Flow<PodcastChannelModel> {
        // The return inside let leaves onData at once. Execution only reaches the empty flow when
        // channelBySlug is missing or not an object.
        data.optJSONObject("channelBySlug")?.let {
            return flowOf(PodcastChannelModel(it, context))
        }

        // An unknown slug gives a flow that completes without emitting, not an error.
        return emptyFlow()
    }
}
