/*
 * Holds web category query filters, each tagged with a BasePodcastArgument key from
 * BasePodcastInput.
 */
package cz.obrirel.common.media.podcast.request.query.filter

import cz.obrirel.common.media.podcast.request.query.BasePodcastArgument
import cz.obrirel.common.media.podcast.request.query.BasePodcastInput

/**
 * Unlike the three nullable filters, populated is a non-null Boolean that defaults to true, so it
 * always has a value.
 */
class WebCategoryFilterByInput(
    @BasePodcastArgument(BasePodcastInput.CONTAINS)
    val contains: String? = null,

    @BasePodcastArgument(BasePodcastInput.ID_CHANNEL)
    val idChannel: Int? = null,

    @BasePodcastArgument(BasePodcastInput.ID_EPISODE)
    val idEpisode: Int? = null,

    @BasePodcastArgument(BasePodcastInput.POPULATED)
    val populated: Boolean = true
) : BasePodcastInput
