/*
 * Requests one podcast channel by id with eight episodes ordered by publication date, descending
 * unless another sort is given. onData emits the parsed channels as a flow, or reports a general
 * error and emits nothing when parsing yields null or an empty list.
 */
package cz.obrirel.torvelor.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.request.BasePodcastChannelDetailRequest
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow

import org.json.JSONObject

class TorvelorPodcastChannelDetailRequest(context: Context, override val id: String, sort: String = "desc") :
        BasePodcastChannelDetailRequest(context) {
    override val take: Int = 8
    override val episodesOrder = EpisodeOrderByInput(sort, "publication_date")


    override fun onData(data: JSONObject): Flow<PodcastChannelModel> {
        val parsed = parseData(data)
        if (parsed.isNullOrEmpty()) {
            graphQLErrorHandlerRef.get()?.generalError("", 0)
            return emptyFlow()
        }

        return parsed.asFlow()
    }
}
