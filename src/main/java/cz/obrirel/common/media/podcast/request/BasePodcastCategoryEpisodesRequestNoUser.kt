/*
 * Requests a number of web categories, each with its first page of episodes, in a single GraphQL
 * call. For each episode the query asks for playback, listing and channel fields, but for no
 * listening progress. There is no paging state: the variables are built from the four abstract
 * settings alone. onData turns every category edge node into a category model and emits the models
 * as a flow.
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

abstract class BasePodcastCategoryEpisodesRequestNoUser(context: Context) :
	BasePodcastRequest<PodcastCategoryModel>(context) {

	/**
	 * categoryTake limits how many categories come back, and episodesTake limits the episodes
	 * nested under each category. Each $ variable name must match a key in getVariables.
	 */
	@Language("GraphQL")
	val categoryEpisodesQueryNoUser = "fragment EpisodeFragmentNoUser on Episode {" +
			"    id" +
			"  spl_url" +
			"  duration" +
			"  title" +
			"  image_url" +
			"  publication_date" +
			"  episode" +
			"  link" +
			"  rank" +
			"  permalink" +
			"  likeButtonUrl" +
			"  discussionUrl" +
			"  channel {" +
			"    id" +
			"    title" +
			"    image_url" +
			"  }" +
			"}" +
			"fragment CategoryFragmentWithEpisodesNoUser on WebCategory {" +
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
			"        ...EpisodeFragmentNoUser" +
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
			"        ...CategoryFragmentWithEpisodesNoUser" +
			"      }" +
			"    }" +
			"  }" +
			"}"

	override fun getQuery(): String =
		categoryEpisodesQueryNoUser

	abstract val categoryTake: Int
	abstract val categoryOrder: WebCategoryOrderByInput
	abstract val episodesTake: Int
	abstract val episodesOrderBy: EpisodeOrderByInput

	/**
	 * Starts from a new JSONObject rather than inherited variables, so only these four keys are
	 * sent.
	 */
	override fun getVariables(): JSONObject {
		return JSONObject()
			.put("categoryTake", categoryTake)
			.put("categoryOrder", categoryOrder.toJSONObject())
			.put("episodesTake", episodesTake)
			.put("episodesOrderBy", episodesOrderBy.toJSONObject())
	}

	/**
	 * The whole list is built before it becomes a flow, so collectors get nothing until parsing
	 * finishes. A missing "webCategories" or "edges" yields an empty flow.
	 */
	override fun onData(data: JSONObject): Flow<PodcastCategoryModel> {
		val categoryList = ArrayList<PodcastCategoryModel>()
		val webCategories = data.optJSONObject("webCategories")
		val categoryEdges = webCategories?.optJSONArray("edges") ?: JSONArray()
		for (i in 0 until categoryEdges.length()) {
			// Each full category node, with its nested episodes connection, goes to the
			// PodcastCategoryModel constructor. Edges without a node are dropped.
			categoryEdges.optJSONObject(i)?.optJSONObject("node")?.let { categoryNode ->
				categoryList.add(PodcastCategoryModel(categoryNode, context))
			}
		}
		return categoryList.asFlow()
	}

}
