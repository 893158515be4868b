/*
 * Looks up one web category by its slug and emits it as a PodcastCategoryModel.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.media.podcast.model.PodcastCategoryModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.json.JSONObject

class PodcastWebcategoryBySlugRequest(
    context: Context,
    val slug: String,
) : BasePodcastRequest<PodcastCategoryModel>(context) {

    override fun getQuery(): String {
        return Query.CATEGORY_BY_SLUG
    }

    override fun getVariables(): JSONObject {
        return JSONObject()
            .put("slug", slug)
    }

    override fun onData(data: JSONObject): Flow<PodcastCategoryModel> {
        // When the reply has no webCategoryBySlug object, the flow completes empty; otherwise it
        // emits exactly one model.
        return data.optJSONObject("webCategoryBySlug")
            ?.let { PodcastCategoryModel(it, context) }
            ?.let { flowOf(it) }
            ?: emptyFlow()
    }
}
