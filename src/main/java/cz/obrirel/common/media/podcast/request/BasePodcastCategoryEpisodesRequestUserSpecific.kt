/*
 * Runs the same category-with-episodes query shape as the variant without user data, but for each
 * episode it asks only for id, playback position, finished flag, position timestamp and
 * unlistenedSubscribed. The variables are built from scratch from the four abstract settings.
 * onData parses every category edge node into a model and emits the models as a flow once all are
 * parsed.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastCategoryModel
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput
import cz.obrirel.common.media.podcast.request.query.order.WebCategoryOrderByInput

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import org.intellij.lang.annotations.Language

import org.json.JSONArray
import org.json.JSONObject

abstract class BasePodcastCategoryEpisodesRequestUserSpecific(context: Context) :
	BasePodcastRequest<PodcastCategoryModel>(context) {

	/**
	 * Apart from its fragment names and episode fields, this query matches the one without user
	 * data, including the operation name and all four variables. Each $ variable must match a key
	 * in getVariables.
	 */
	@Language("GraphQL")
	val categoryEpisodesQueryUserSpecific = "fragment EpisodeFragmentUserSpecific on Episode {" +
			"    id" +
			"  user_current_time" +
			"  finished" +
			"  user_current_time_timestamp" +
			"  unlistenedSubscribed" +
			"}" +
			"fragment CategoryFragmentWithEpisodesUserSpecific on WebCategory {" +
			"  id" +
			"  name" +
			"  slug" +
			"  image_url" +
			"  episodes(" +
			"    take: \$episodesTake, " +
			"    orderBy: \$episodesOrderBy" +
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
			"query categoryEpisodes(" +
			"  \$categoryTake: Int, " +
			"  \$categoryOrder: WebCategoryOrderByInput, " +
			"  \$episodesTake: Int, " +
			"  \$episodesOrderBy: EpisodeOrderByInput" +
			") {" +
			"  webCategories (" +
			"    take: \$categoryTake, " +
			"    orderBy: \$categoryOrder" +
			"  ) {" +
			"    edges {" +
			"      node {" +
			"        ...CategoryFragmentWithEpisodesUserSpecific" +
			"      }" +
			"    }" +
			"  }" +
			"}"

	override fun getQuery(): String =
		categoryEpisodesQueryUserSpecific

	abstract val categoryTake: Int
	abstract val categoryOrder: WebCategoryOrderByInput
	abstract val episodesTake: Int
	abstract val episodesOrderBy: EpisodeOrderByInput

	/**
	 * Only these four keys are sent; no cursor or skip is added.
	 */
	override fun getVariables(): JSONObject {
		return JSONObject()
			.put("categoryTake", categoryTake)
			.put("categoryOrder", categoryOrder.toJSONObject())
			.put("episodesTake", episodesTake)
			.put("episodesOrderBy", episodesOrderBy.toJSONObject())
	}

	/**
	 * An absent "webCategories" or "edges" gives an empty flow. Nothing is emitted until the loop
	 * has finished.
	 */
	override fun onData(data: JSONObject): Flow<PodcastCategoryModel> {
		val categoryList = ArrayList<PodcastCategoryModel>()
		val webCategories = data.optJSONObject("webCategories")
		val categoryEdges = webCategories?.optJSONArray("edges") ?: JSONArray()
		for (i in 0 until categoryEdges.length()) {
			// Nodes are passed whole to PodcastCategoryModel, and edges without a node are
			// skipped.
			categoryEdges.optJSONObject(i)?.optJSONObject("node")?.let { categoryNode ->
				categoryList.add(PodcastCategoryModel(categoryNode, context))
			}
		}
		return categoryList.asFlow()
	}

}
