/*
 * Sets the sort for a web category query: direction defaults to "asc" and field defaults to the
 * name constant from WebCategoryOrder.
 */
package cz.obrirel.common.media.podcast.request.query.order

import cz.obrirel.common.media.podcast.request.query.BasePodcastArgument
import cz.obrirel.common.media.podcast.request.query.BasePodcastInput

data class WebCategoryOrderByInput(
    @BasePodcastArgument(BasePodcastInput.DIRECTION)
    val direction: String = "asc",

    @BasePodcastArgument(BasePodcastInput.FIELD)
    @WebCategoryOrderByInput.WebCategoryOrder
    val field: String = WebCategoryOrder.NAME
) : BasePodcastInput {

    /**
     * Marks field with its expected values, RANK among them; with source retention the marker is
     * gone after compiling.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class WebCategoryOrder {
        companion object {
            const val NAME = "name"

            @Suppress("unused")
            const val RANK = "rank"
        }
    }
}
