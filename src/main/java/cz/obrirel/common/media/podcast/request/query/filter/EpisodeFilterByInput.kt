/*
 * Holds optional filters for an episode query, tagging each property with its BasePodcastArgument
 * key; all four default to null, so an instance built with no arguments sets none.
 */
package cz.obrirel.common.media.podcast.request.query.filter

import cz.obrirel.common.media.podcast.request.query.BasePodcastArgument
import cz.obrirel.common.media.podcast.request.query.BasePodcastInput

class EpisodeFilterByInput(
    @BasePodcastArgument(BasePodcastInput.AUTHOR)
    val author: String? = null,

    @BasePodcastArgument(BasePodcastInput.CONTAINS)
    val contains: String? = null,

    @BasePodcastArgument(BasePodcastInput.ID_CHANNEL)
    val idChannel: Int? = null,

    @BasePodcastArgument(BasePodcastInput.ID_WEB_CATEGORY)
    val idWebCategory: Int? = null
) : BasePodcastInput
