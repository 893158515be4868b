/*
 * Marks a property of a BasePodcastInput with the JSON key under which toJSONObject writes that
 * property's value.
 */
package cz.obrirel.common.media.podcast.request.query

@Target(AnnotationTarget.PROPERTY)
annotation class BasePodcastArgument(val key: String)
