/*
 * Runs one search over web categories, channels and episodes with the same text and emits the
 * combined reply as a single PodcastSearchModel. The constructor turns the search text into three
 * filter objects. getVariables serializes those filters and the three result caps into the
 * variables that Query.SEARCH declares. onData then wraps the whole reply.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.media.podcast.model.PodcastSearchModel
import cz.obrirel.common.media.podcast.request.query.filter.ChannelFilterByInput
import cz.obrirel.common.media.podcast.request.query.filter.EpisodeFilterByInput
import cz.obrirel.common.media.podcast.request.query.filter.WebCategoryFilterByInput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.json.JSONObject

open class PodcastSearchRequest(
    context: Context,
    searchQuery: String,
    val takeCategories: Int,
    val takeChannels: Int,
    val takeEpisodes: Int,
) : BasePodcastRequest<PodcastSearchModel>(context) {

    /**
     * The filters are open so a subclass can supply its own matching; each one here is built from
     * searchQuery during construction.
     */
    open val webCategoryFilter = WebCategoryFilterByInput(searchQuery)
    open val channelsFilter = ChannelFilterByInput(contains = searchQuery)
    open val episodesFilter = EpisodeFilterByInput(contains = searchQuery)

    override fun getQuery(): String {
        return Query.SEARCH
    }

    override fun getVariables(): JSONObject {
        // Keys must match the variable names declared in Query.SEARCH. The three take values cap
        // each result list separately, so 3, 5 and 10 give at most 18 items in total.
        return JSONObject()
            .put("takeCategories", takeCategories)
            .put("takeChannels", takeChannels)
            .put("takeEpisodes", takeEpisodes)
            .put("webCategoryFilter", webCategoryFilter.toJSONObject())
            .put("channelsFilter", channelsFilter.toJSONObject())
            .put("episodesFilter", episodesFilter.toJSONObject())
    }

    override fun onData(data: JSONObject): Flow<PodcastSearchModel> {

        // Emits a single model holding all three result lists; splitting them is left to
        // PodcastSearchModel.
        // A request whose context is gone emits nothing.
        val context = context ?: return emptyFlow()
        return flowOf(PodcastSearchModel(data, context))
    }
}
