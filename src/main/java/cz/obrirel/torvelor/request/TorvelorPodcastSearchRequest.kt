/*
 * Runs the shared podcast search, passing take for each of the three count arguments of the base
 * search, 3 by default, and narrows both channel and episode results by the author filter string
 * from resources together with the search text.
 */
package cz.obrirel.torvelor.request

import android.content.Context

import cz.obrirel.common.media.podcast.request.PodcastSearchRequest
import cz.obrirel.common.media.podcast.request.query.filter.ChannelFilterByInput
import cz.obrirel.common.media.podcast.request.query.filter.EpisodeFilterByInput
import cz.obrirel.torvelor.R

class TorvelorPodcastSearchRequest(context: Context, searchQuery: String, take: Int = 3) : PodcastSearchRequest(context, searchQuery, take, take, take) {

    override val channelsFilter: ChannelFilterByInput = ChannelFilterByInput(context.getString(
        R.string.podcast_author_filter),
        searchQuery
    )
    override val episodesFilter: EpisodeFilterByInput = EpisodeFilterByInput(context.getString(
        R.string.podcast_author_filter),
        searchQuery
    )

}
