/*
 * Sets the sort for an episode query, by default on publication_date in the "desc" direction; as a
 * data class it compares by value and supports copy.
 */
package cz.obrirel.common.media.podcast.request.query.order

import cz.obrirel.common.media.podcast.request.query.BasePodcastArgument
import cz.obrirel.common.media.podcast.request.query.BasePodcastInput

data class EpisodeOrderByInput(
    @BasePodcastArgument(BasePodcastInput.DIRECTION)
    val direction: String = "desc",

    @BasePodcastArgument(BasePodcastInput.FIELD)
    @EpisodeOrderByInput.EpisodeOrder
    val field: String = EpisodeOrder.PUBLICATION_DATE
) : BasePodcastInput {

    /**
     * The marker is kept only in source, so field still accepts any String at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class EpisodeOrder {
        companion object {
            const val PUBLICATION_DATE = "publication_date"

            @Suppress("unused")
            const val RANK = "rank"
        }
    }
}
