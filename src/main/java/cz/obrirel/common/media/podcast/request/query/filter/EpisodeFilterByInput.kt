package cz.obrirel.common.media.podcast.request.query.filter

import cz.obrirel.common.media.podcast.request.query.BasePodcastInput

/**
 * All fields default to null, meaning unrestricted; idChannel narrows episodes to one channel.
 */
class EpisodeFilterByInput(
    val author: String? = null,

    val contains: String? = null,

    val idChannel: Int? = null,

    val idWebCategory: Int? = null
) : BasePodcastInput
