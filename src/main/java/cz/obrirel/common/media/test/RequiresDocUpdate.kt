/*
 * Source-only marker annotation carrying MediaDocsSection values; it is dropped at compile time
 * and has no runtime effect.
 */
package cz.obrirel.common.media.test

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION, AnnotationTarget.EXPRESSION)
annotation class RequiresDocUpdate(val sectionsToUpdate: Array<MediaDocsSection>)
