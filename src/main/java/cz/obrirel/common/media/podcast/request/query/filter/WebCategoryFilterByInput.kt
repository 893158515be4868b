package cz.obrirel.common.media.podcast.request.query.filter

import cz.obrirel.common.media.podcast.request.query.BasePodcastInput

/**
 * Unlike the others, populated is non-null and defaults to true, so it always applies.
 */
class WebCategoryFilterByInput(
    val contains: String? = null,

    val idChannel: Int? = null,

    val idEpisode: Int? = null,

    val populated: Boolean = true
) : BasePodcastInput
