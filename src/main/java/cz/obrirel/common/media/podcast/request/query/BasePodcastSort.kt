/*
 * Declares an annotation with the two sort direction strings, which have the same values as ASC
 * and DESC in BasePodcastInput.
 */
package cz.obrirel.common.media.podcast.request.query

/**
 * SOURCE retention drops the annotation from compiled code, so the reflection in toJSONObject can
 * never see it.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class BasePodcastSort {
    companion object {
        const val ASC = "asc"
        const val DESC = "desc"
    }
}
