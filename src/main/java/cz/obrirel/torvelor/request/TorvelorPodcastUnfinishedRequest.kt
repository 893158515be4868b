/*
 * Requests up to take unfinished podcast episodes, 10 by default, through a history filter built
 * from the author string in resources.
 */
package cz.obrirel.torvelor.request

import android.content.Context

import cz.obrirel.common.media.podcast.request.BasePodcastUnfinishedRequest
import cz.obrirel.common.media.podcast.request.query.filter.EpisodeHistoryFilterByInput
import cz.obrirel.torvelor.R

class TorvelorPodcastUnfinishedRequest(context: Context, override val take: Int = 10) : BasePodcastUnfinishedRequest(context) {

    override val episodesFilter: EpisodeHistoryFilterByInput = EpisodeHistoryFilterByInput(
        context.getString(R.string.podcast_author_filter)
    )


}
