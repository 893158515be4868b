package cz.obrirel.common.media.podcast.request.query.filter

import cz.obrirel.common.media.podcast.request.query.BasePodcastInput

/**
 * Every criterion is optional; a null field adds no condition, so the default instance filters
 * nothing.
 */
class ChannelFilterByInput(
    val author: String? = null,

    val contains: String? = null,

    val idWebCategory: Int? = null
) : BasePodcastInput
