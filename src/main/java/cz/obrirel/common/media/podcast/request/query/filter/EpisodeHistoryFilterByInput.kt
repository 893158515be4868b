/*
 * Holds optional filters for an episode history query by author, text or channel id, each keyed by
 * a BasePodcastArgument and defaulting to null.
 */
package cz.obrirel.common.media.podcast.request.query.filter

import cz.obrirel.common.media.podcast.request.query.BasePodcastArgument
import cz.obrirel.common.media.podcast.request.query.BasePodcastInput

class EpisodeHistoryFilterByInput(
    @BasePodcastArgument(BasePodcastInput.AUTHOR)
    val author: String? = null,

    @BasePodcastArgument(BasePodcastInput.CONTAINS)
    val contains: String? = null,

    @BasePodcastArgument(BasePodcastInput.ID_CHANNEL)
    val idChannel: Int? = null
) : BasePodcastInput
