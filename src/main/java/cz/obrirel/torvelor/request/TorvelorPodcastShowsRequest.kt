/*
 * Loads podcast channels matching the author filter from resources, up to the given channel and
 * episode counts, in default channel and episode order. parseData re-sorts the base result by each
 * channel's first episode date, newest first, and onData emits the list as a flow or reports a
 * general error and emits nothing when it is null or empty.
 */
package cz.obrirel.torvelor.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.request.BasePodcastChannelsRequest
import cz.obrirel.common.media.podcast.request.query.filter.ChannelFilterByInput
import cz.obrirel.common.media.podcast.request.query.order.ChannelOrderByInput
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput
import cz.obrirel.torvelor.R

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow

import org.json.JSONObject

class TorvelorPodcastShowsRequest(context: Context,  override val episodesTake: Int = 3, override val channelsTake: Int = 20) : BasePodcastChannelsRequest(context) {
    override val channelsFilter = ChannelFilterByInput(context.getString(R.string.podcast_author_filter))
    override val channelsOrder = ChannelOrderByInput()
    override val episodesOrder = EpisodeOrderByInput()


    override fun onData(data: JSONObject): Flow<PodcastChannelModel> {
        val parsed = parseData(data)
        if (parsed.isNullOrEmpty()) {
            graphQLErrorHandlerRef.get()?.generalError("", 0)
            return emptyFlow()
        }

        return parsed.asFlow()
    }

    override fun parseData(data: JSONObject): List<PodcastChannelModel> {
        // The arguments are swapped for descending order; compareValues treats null as smallest,
        // so channels without episodes or dates end up last.
        return super.parseData(data).sortedWith { o1, o2 ->
            compareValues(o2.episodes.firstOrNull()?.publicationDate, o1.episodes.firstOrNull()?.publicationDate)
        }
    }
}
