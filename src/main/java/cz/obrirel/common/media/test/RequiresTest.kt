/*
 * Source-only marker annotation carrying MediaDocsSection values; unlike RequiresDocUpdate it may
 * also annotate local variables, and it has no runtime effect.
 */
package cz.obrirel.common.media.test

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY, AnnotationTarget.LOCAL_VARIABLE, AnnotationTarget.FUNCTION, AnnotationTarget.EXPRESSION)
annotation class RequiresTest(val sectionsToTest: Array<MediaDocsSection>)
