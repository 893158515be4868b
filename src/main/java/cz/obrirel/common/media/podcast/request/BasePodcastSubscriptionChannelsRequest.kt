/*
 * Requests one page of the user's subscribed channels and parses it into channel models. It also
 * updates the paging fields inherited from the paging base class. getVariables adds the sort order
 * and page size on top of the base variables. parseData reads edgeCount, endCursor and hasNextPage
 * from the reply before it builds the models, and stores them for the base class to use.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.request.query.order.ChannelOrderByInput

import helpers.indexIterator

import org.json.JSONArray
import org.json.JSONObject

/**
 * Base subscription channels request
 *
 * @param context Context
 */
abstract class BasePodcastSubscriptionChannelsRequest(context: Context) : BasePodcastPagingRequest<PodcastChannelModel>(context) {

    /**
     * Page size, sent as $take.
     */
    abstract val take: Int

    /**
     * Sent as $channelOrder after conversion with toJSONObject.
     */
    abstract val channelOrder: ChannelOrderByInput

    /**
     * Subscription channels graphQL query
     */
    private val subscriptionChannelsQuery = "fragment ChannelFragment on Channel {  id  title  link  slug  permalink  subtitle  description  image_url  author_name  userSubscribed  userUnlistenedSubscribedEpisodesCount  webCategories {    edges {      node {        id        name        slug        image_url      }    }  }  episodes {    edgeCount  }}query subscriptionChannels(  \$cursor: Cursor,   \$channelOrder: ChannelOrderByInput,   \$skip: Int,   \$take: Int, ) {  user {    subscriptions(      cursor: \$cursor      orderBy: \$channelOrder      skip: \$skip      take: \$take    ) {      edgeCount      pageInfo {        endCursor        hasNextPage      }      edges {        node {          ...ChannelFragment        }      }    }  }}"

    override fun getQuery(): String {
        return subscriptionChannelsQuery
    }

    /**
     * Only channelOrder and take are added here. The query also declares $cursor and $skip, and
     * those are left to whatever super.getVariables() provides.
     */
    override fun getVariables(): JSONObject {
        return super.getVariables()
            .put("channelOrder", channelOrder.toJSONObject())
            .put("take", take)
    }

    override fun parseData(data: JSONObject): List<PodcastChannelModel> {
        val channelsList = mutableListOf<PodcastChannelModel>()
        val data = data.optJSONObject("user")?.optJSONObject("subscriptions")
        // Null when subscriptions is missing, and 0 when subscriptions is present but has no
        // edgeCount.
        edgeCount = data?.optInt("edgeCount")

        val pageInfo = data?.optJSONObject("pageInfo")
        // An absent endCursor gives an empty string rather than null.
        cursor = pageInfo?.optString("endCursor")
        // With no pageInfo this is forced to true. If pageInfo is present but lacks hasNextPage,
        // the previous value is kept, so an earlier true stays true.
        hasNext = pageInfo?.optBoolean("hasNextPage", hasNext) ?: true

        val edges = data?.optJSONArray("edges") ?: JSONArray()

        // Edges that are not objects or have no node are dropped, so the list can be shorter than
        // edgeCount suggests.
        for (i in edges.indexIterator(0)) {
            edges.optJSONObject(i)
                ?.optJSONObject("node")
                ?.let {
                    channelsList.add(PodcastChannelModel(it, context))
                }
        }

        return channelsList
    }
}
