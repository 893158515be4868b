/*
 * Loads one channel, with its categories and one page of its episodes, and pages through those
 * episodes using the cursor state inherited from BasePodcastPagingRequest. getVariables sends the
 * current cursor together with a matching skip, the channel id, the episode order and the page
 * size. parseData wraps the channel in a one-element list and updates edgeCount, cursor and
 * hasNext from the nested episodes connection, so the next call asks for the following page.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput

import org.intellij.lang.annotations.Language

import org.json.JSONObject

abstract class BasePodcastChannelDetailRequest(context: Context) : BasePodcastPagingRequest<PodcastChannelModel>(context) {

	/**
	 * The channelEpisodes* variables feed the nested episodes connection, and $id selects the
	 * channel. Every name must match a key in getVariables.
	 */
	@Language("GraphQL")
	val channelDetailQuery = "fragment EpisodeFragment on Episode {" +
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
			"    cursor: \$channelEpisodesCursor, " +
			"    take: \$channelEpisodesTake, " +
			"    orderBy: \$channelEpisodesOrder" +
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
			"query channelDetail(" +
			"  \$id: ID!, " +
			"  \$channelEpisodesTake: Int, " +
			"  \$channelEpisodesCursor: Cursor, " +
			"  \$channelEpisodesSkip: Int, " +
			"  \$channelEpisodesOrder: EpisodeOrderByInput" +
			") {" +
			"  channel(id: \$id) {" +
			"    ...ChannelWithEpisodesFragment" +
			"  }" +
			"}"

	override fun getQuery(): String =
		channelDetailQuery

	abstract val id: String?
	abstract val take: Int
	abstract val episodesOrder: EpisodeOrderByInput

	/**
	 * Builds a new JSONObject without the base class variables, so only these five keys are sent.
	 */
	override fun getVariables(): JSONObject {
		return JSONObject()
			.put("channelEpisodesCursor", cursor)
			.put("channelEpisodesSkip", if (cursor == null) 0 else 1)
			.put("id", id)
			.put("channelEpisodesOrder", episodesOrder.toJSONObject())
			.put("channelEpisodesTake", take)
	}

	override fun parseData(data: JSONObject): List<PodcastChannelModel> {
		val channelData = data.optJSONObject("channel")
		// The channel model is built even when "channel" is absent. The episode order direction is
		// passed along with it.
		val channel = PodcastChannelModel(channelData, context, episodesOrder.direction)
		val episodesData = channelData?.optJSONObject("episodes")
		edgeCount = episodesData?.optInt("edgeCount")
		val pageInfoData = episodesData?.optJSONObject("pageInfo")
		cursor = pageInfoData?.optString("endCursor")
		// If pageInfo exists but lacks hasNextPage, hasNext becomes false. If episodes or pageInfo
		// is missing, hasNext becomes true.
		hasNext = pageInfoData?.optBoolean("hasNextPage") ?: true
		return listOf(channel)
	}

}
