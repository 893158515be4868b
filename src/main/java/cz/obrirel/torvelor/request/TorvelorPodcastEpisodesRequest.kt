/*
 * Fetches podcast episodes limited by the author filter string from resources, in default episode
 * order, and emits them as a flow. parseData trims the base parse result before onData sees it,
 * and onData turns a null or empty result into a general error plus an empty flow.
 */
package cz.obrirel.torvelor.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.podcast.request.BasePodcastEpisodesRequest
import cz.obrirel.common.media.podcast.request.query.filter.EpisodeFilterByInput
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput
import cz.obrirel.torvelor.R

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow

import org.json.JSONObject

class TorvelorPodcastEpisodesRequest(context: Context, override val take: Int = 20) : BasePodcastEpisodesRequest(context) {
    override val episodeFilter = EpisodeFilterByInput(context.getString(R.string.podcast_author_filter))
    override val episodeOrder = EpisodeOrderByInput()

    override fun onData(data: JSONObject): Flow<PodcastEpisodeModel> {
        val parsed = parseData(data)
        // A list emptied by the filter in parseData, such as one where every episode has origin
        // 84, is also reported as an error.
        if (parsed.isNullOrEmpty()) {
            graphQLErrorHandlerRef.get()?.generalError("", 0)
            return emptyFlow()
        }
        return parsed.asFlow()
    }

    override fun parseData(data: JSONObject): List<PodcastEpisodeModel> {
        // Skip episodes with origin id 84
        return super.parseData(data).filter {
            it.originId != "84"
        }.take(10)
    }

    companion object
}
