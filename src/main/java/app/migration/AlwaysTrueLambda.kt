/*
 * A suspending predicate that ignores its argument, even null, and always returns true.
 */
package app.migration

internal val AlwaysTrueLambda: suspend (Any?) -> Boolean = { true }
