/*
 * Fetches one page of web categories through a GraphQL query and keeps the paging state for the
 * next page. Subclasses choose the ordering and page size. getVariables adds these to the
 * variables from the paging base class. parseData turns each edge node into a category model and
 * writes edgeCount, cursor and hasNext back into the inherited state.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastCategoryModel
import cz.obrirel.common.media.podcast.request.query.order.WebCategoryOrderByInput

import org.intellij.lang.annotations.Language

import org.json.JSONArray
import org.json.JSONObject

abstract class BasePodcastCategoriesRequest(context: Context) :
	BasePodcastPagingRequest<PodcastCategoryModel>(context) {

	/**
	 * The $categoryOrder and $take names here must match the keys that getVariables puts.
	 */
	@Language("GraphQL")
	val categoriesQuery = "fragment CategoryFragment on WebCategory {" +
			"  id" +
			"  name" +
			"  slug" +
			"  image_url" +
			"}" +
			"query webCategories(" +
			"  \$cursor: Cursor, " +
			"  \$categoryOrder: WebCategoryOrderByInput, " +
			"  \$skip: Int, " +
			"  \$take: Int" +
			") {" +
			"  webCategories(" +
			"    cursor: \$cursor, " +
			"    orderBy: \$categoryOrder, " +
			"    skip: \$skip, " +
			"    take: \$take" +
			"  ) {" +
			"    edgeCount" +
			"    pageInfo {" +
			"      endCursor" +
			"      hasNextPage" +
			"    }" +
			"    edges {" +
			"      node {" +
			"        ...CategoryFragment" +
			"      }" +
			"    }" +
			"  }" +
			"}"

	override fun getQuery(): String =
		categoriesQuery

	abstract val categoryOrder: WebCategoryOrderByInput
	abstract val take: Int

	override fun getVariables(): JSONObject {
		return super.getVariables()
			.put("categoryOrder", categoryOrder.toJSONObject())
			.put("take", take)
	}

	override fun parseData(data: JSONObject): List<PodcastCategoryModel> {
		val categoryList = ArrayList<PodcastCategoryModel>()
		val webCategories = data.optJSONObject("webCategories")
		// edgeCount is null when "webCategories" is absent; optInt gives 0 when only the count is
		// missing.
		edgeCount = webCategories?.optInt("edgeCount")
		cursor = webCategories?.optJSONObject("pageInfo")?.optString("endCursor")
		// If pageInfo exists but has no hasNextPage, the previous hasNext is kept. If
		// webCategories or pageInfo is missing, hasNext becomes true.
		hasNext = webCategories?.optJSONObject("pageInfo")?.optBoolean("hasNextPage", hasNext) ?: true
		val categoryEdges = webCategories?.optJSONArray("edges") ?: JSONArray()
		for (i in 0 until categoryEdges.length()) {
			// Edges without a "node" object are skipped.
			categoryEdges.optJSONObject(i)?.optJSONObject("node")?.let { categoryNode ->
				categoryList.add(PodcastCategoryModel(categoryNode, context))
			}
		}
		return categoryList
	}

}
