/*
 * Holds optional filter values for a channel query; each property carries a BasePodcastArgument
 * key from BasePodcastInput and defaults to null.
 */
package cz.obrirel.common.media.podcast.request.query.filter

import cz.obrirel.common.media.podcast.request.query.BasePodcastArgument
import cz.obrirel.common.media.podcast.request.query.BasePodcastInput

class ChannelFilterByInput(
    @BasePodcastArgument(BasePodcastInput.AUTHOR)
    val author: String? = null,

    @BasePodcastArgument(BasePodcastInput.CONTAINS)
    val contains: String? = null,

    @BasePodcastArgument(BasePodcastInput.ID_WEB_CATEGORY)
    val idWebCategory: Int? = null
) : BasePodcastInput
