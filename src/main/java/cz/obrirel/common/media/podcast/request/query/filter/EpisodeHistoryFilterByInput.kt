package cz.obrirel.common.media.podcast.request.query.filter

import cz.obrirel.common.media.podcast.request.query.BasePodcastInput

/**
 * Same nullable criteria as episode filtering, with no web category field.
 */
class EpisodeHistoryFilterByInput(
    val author: String? = null,

    val contains: String? = null,

    val idChannel: Int? = null
) : BasePodcastInput
