/*
 * Sets the sort for a channel query: direction defaults to "asc" and field defaults to the title
 * constant from ChannelOrder.
 */
package cz.obrirel.common.media.podcast.request.query.order

import cz.obrirel.common.media.podcast.request.query.BasePodcastArgument
import cz.obrirel.common.media.podcast.request.query.BasePodcastInput

data class ChannelOrderByInput(
    @BasePodcastArgument(BasePodcastInput.DIRECTION)
    val direction: String = "asc",

    @BasePodcastArgument(BasePodcastInput.FIELD)
    @ChannelOrderByInput.ChannelOrder
    val field: String = ChannelOrder.TITLE
) : BasePodcastInput {

    /**
     * Source retention drops this marker from compiled code, so field is not checked against these
     * constants at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ChannelOrder {
        companion object {
            const val TITLE = "title"

            @Suppress("unused")
            const val RANK = "rank"
        }
    }
}
